/*
 * Shows the hero's points and four attributes as glyph rows, with label tiles drawn to their left.
 * Each attribute is written as "base+bonus", where bonus is the item bonus plus the buff bonus.
 * refresh clears and rebuilds every child, so it has to run again whenever the stats change.
 */
package dkii.d.stats;

import app.game.Canvas2;
import app.scene.Group;
import app.game2.GameContext;
import dkii.skill.HeroStats;
import dkii.skill.TileGrid;
import dkii.d.sprite.GlyphRow;

public final class ProfilePanel
extends Group
implements GameContext
{

	private static final byte[][] LABELS = { { 28, 10, 29 }, { 10, 11 }, { 12, 13 }, { 14, 10 }, { 15, 10 } };

	
	public ProfilePanel(final HeroStats stats) {
		refresh(stats);
	}

	
	public final void refresh(final HeroStats stats) {
		removeAll();
		// The points value starts at x 48 instead of 32 because the first label row has three
		// tiles, not two.
		addChild(GlyphRow.ofText(String.valueOf(stats.getPoints()), 0, 48, 2, 0));
		// each attribute as "base+bonus"
		for (int i = 0; i < 4; i++) {
			addChild(GlyphRow.ofText(new StringBuffer().append(String.valueOf(stats.getBaseStat(i))).append("+").append(String.valueOf(stats.getItemBonus(i) + stats.getBuffBonus(i))).toString(), 0, 32, 16 + i * 14, 0));
		}
	}

	
	public final void drawContent(final Canvas2 g) {
		int dx = getX();
		int dy = getY();
		for (int i = 0; i < LABELS.length; i++) {
			for (int j = 0; j < LABELS[i].length; j++) {
				TileGrid.drawTile(g, LABELS[i][j], dx, dy);
				dx += 15;
			}
			dx = getX();
			dy += 14;
		}
	}

}
