/*
 * Shows strength, agility, intellect and stamina in a two-by-two grid, with values at x 32 and 112
 * and rows at y 2 and 16. drawContent draws their label tiles, and the right column's labels are
 * shifted 80 pixels.
 */
package dkii.d.stats;

import app.game.Canvas2;
import app.scene.Group;
import dkii.skill.HeroStats;
import dkii.skill.TileGrid;
import dkii.d.sprite.GlyphRow;

public final class ValuePanel
extends Group
{

	private static final byte[][] LABELS = { { 10, 11 }, { 12, 13 }, { 14, 10 }, { 15, 10 } };

	
	public ValuePanel(final HeroStats stats) {
		refresh(stats);
	}

	
	public final void refresh(final HeroStats stats) {
		removeAll();
		addChild(GlyphRow.ofText(String.valueOf(stats.getStrength()), 0, 32, 2, 0));
		addChild(GlyphRow.ofText(String.valueOf(stats.getAgility()), 0, 32, 16, 0));
		addChild(GlyphRow.ofText(String.valueOf(stats.getIntellect()), 0, 112, 2, 0));
		addChild(GlyphRow.ofText(String.valueOf(stats.getStamina()), 0, 112, 16, 0));
	}

	
	public final void drawContent(final Canvas2 g) {
		int dx = getX();
		int dy = getY();
		// The top row pairs label sets 0 and 2 (strength, intellect), and the second row pairs
		// sets 1 and 3 (agility, stamina), matching the order of the values in refresh.
		for (int i = 0; i < LABELS[0].length; i++) {
			TileGrid.drawTile(g, LABELS[0][i], dx + i * 15, dy);
		}
		for (int i = 0; i < LABELS[2].length; i++) {
			TileGrid.drawTile(g, LABELS[2][i], dx + i * 15 + 80, dy);
		}
		dy += 14;
		for (int i = 0; i < LABELS[1].length; i++) {
			TileGrid.drawTile(g, LABELS[1][i], dx + i * 15, dy);
		}
		for (int i = 0; i < LABELS[3].length; i++) {
			TileGrid.drawTile(g, LABELS[3][i], dx + i * 15 + 80, dy);
		}
	}

}
