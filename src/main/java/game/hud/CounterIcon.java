/*
 * Group showing a hero's count as a glyph row while drawContent paints a fixed tile table at the
 * group position.
 */
package game.hud;

import app.game.Canvas2;
import app.scene.Group;
import dkii.skill.HeroStats;
import dkii.skill.TileGrid;
import dkii.d.sprite.GlyphRow;

public final class CounterIcon extends Group {
	private static final byte[][] spriteIds;

	public CounterIcon(HeroStats stats) {
		setStats(stats);
	}

	public final void setStats(HeroStats stats) {
		// Clearing first keeps a single glyph row, so calling setStats again replaces the count
		// instead of stacking it.
		removeAll();
		addChild(GlyphRow.ofText(String.valueOf(stats.getCount()), 0, 48, 2, 0));
	}

	public final void drawContent(Canvas2 g) {
		int x = getX();
		int y = getY();
		// Each column moves 15 pixels right and each row 14 down, with x reset per row; the one
		// three-entry row lands at x, x+15 and x+30.
		for (int r = 0; r < spriteIds.length; r++) {
			for (int c = 0; c < spriteIds[r].length; c++) {
				TileGrid.drawTile(g, spriteIds[r][c], x, y);
				x += 15;
			}
			x = getX();
			y += 14;
		}
	}

	static {
		byte[] arr0 = new byte[3];
		arr0[0] = 30;
		arr0[1] = 31;
		arr0[2] = 29;
		spriteIds = new byte[1][];
		spriteIds[0] = arr0;
	}
}
