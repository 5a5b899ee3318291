/*
 * Shows the fire, ice and poison resistances as percentages. Each raw value is divided by 100,
 * then raised by skill 8's first value whenever that skill is in any quick slot. The result is
 * added as a glyph row with a '%' suffix at y 2, 16 and 30. drawContent draws the matching label
 * tiles in rows 14 pixels apart.
 */
package dkii.d.stats;

import app.game.Canvas2;
import app.scene.Group;
import app.game2.GameContext;
import dkii.skill.GameState;
import dkii.skill.HeroStats;
import dkii.skill.TileGrid;
import dkii.d.sprite.GlyphRow;

public final class PercentPanel
extends Group
implements GameContext
{

	private static final byte[][] LABELS = { { 16, 19 }, { 17, 19 }, { 18, 19 } };

	
	public PercentPanel(final HeroStats stats) {
		removeAll();
		// Integer division drops the remainder, so a raw 2550 shows as 25%.
		long fireResist = stats.getFireResist() / 100L;
		long iceResist = stats.getIceResist() / 100L;
		long poisonResist = stats.getPoisonResist() / 100L;
		// skill 8 adds its bonus only while it sits in one of the quick slots
		boolean conc = false;
		for (int q = 0; q < 4; q++) {
			if (GameState.getQuickSkill(q).getIndex() == 8) {
				conc = true;
				break;
			}
		}
		if (conc) {
			fireResist += GameState.getSkill(8).getValue(0);
			iceResist += GameState.getSkill(8).getValue(0);
			poisonResist += GameState.getSkill(8).getValue(0);
		}
		addChild(GlyphRow.ofText(new StringBuffer().append(fireResist).append("%").toString(), 0, 32, 2, 0));
		addChild(GlyphRow.ofText(new StringBuffer().append(iceResist).append("%").toString(), 0, 32, 16, 0));
		addChild(GlyphRow.ofText(new StringBuffer().append(poisonResist).append("%").toString(), 0, 32, 30, 0));
	}

	
	public final void drawContent(final Canvas2 g) {
		int dx = getX();
		int dy = getY();
		for (int i = 0; i < LABELS.length; i++) {
			for (int j = 0; j < LABELS[i].length; j++) {
				TileGrid.drawTile(g, LABELS[i][j], dx, dy);
				// Label tiles are placed 15 pixels apart, and x goes back to the panel's left edge
				// at the start of each row.
				dx += 15;
			}
			dx = getX();
			dy += 14;
		}
	}

}
