/*
 * Shows six hero values as glyph rows 14 pixels apart: a header text; max health, resource, attack
 * and defense each divided by 10000; and crit chance divided by 100 with a '%'. drawContent picks
 * the label set from the current inventory's class id. That id has to be 0, 1 or 2 to index
 * LABELS.
 */
package dkii.d.stats;

import app.game.Canvas2;
import app.scene.Group;
import app.game2.GameContext;
import dkii.skill.GameState;
import dkii.skill.HeroStats;
import dkii.skill.TileGrid;
import dkii.d.sprite.GlyphRow;

public final class StatsPanel
extends Group
implements GameContext
{

	// one label set per hero class; only the third row differs
	private static final byte[][][] LABELS = { { { 8, 9 }, { 0, 1 }, { 2, 3 }, { 4, 22 }, { 5, 6 }, { 7, 22 } }, { { 8, 9 }, { 0, 1 }, { 28, 11 }, { 4, 22 }, { 5, 6 }, { 7, 22 } }, { { 8, 9 }, { 0, 1 }, { 24, 25 }, { 4, 22 }, { 5, 6 }, { 7, 22 } } };

	
	public StatsPanel(final HeroStats stats) {
		refresh(stats);
	}

	
	public final void refresh(final HeroStats stats) {
		removeAll();

		addChild(GlyphRow.ofText(stats.getHeaderText(), 0, 32, 2, 0));

		// Integer division by 10000 truncates, so a stored 1234567 shows as 123.
		addChild(GlyphRow.ofNumber(stats.getMaxHealth() / 10000L, 0, 32, 16, 0));
		addChild(GlyphRow.ofNumber(stats.getResource() / 10000L, 0, 32, 30, 0));
		addChild(GlyphRow.ofNumber(stats.getAttack() / 10000L, 0, 32, 44, 0));

		addChild(GlyphRow.ofNumber(stats.getDefense() / 10000L, 0, 32, 58, 0));
		final int crit = (int)stats.getCritChance();
		// A crit value of 1550 shows as 15%, because the remainder is dropped.
		addChild(GlyphRow.ofText(new StringBuffer().append(String.valueOf(crit / 100)).append('%').toString(), 0, 32, 72, 0));
	}

	
	public final void drawContent(final Canvas2 g) {
		int dx = getX();
		int dy = getY();
		// The class id chooses which of the three label sets is drawn, and each set lines up with
		// the six value rows.
		final int i = GameState.getCurrentInventory().getClassId();
		for (int y = 0; y < LABELS[i].length; y++) {
			for (int x = 0; x < LABELS[i][y].length; x++) {
				TileGrid.drawTile(g, LABELS[i][y][x], dx, dy);
				dx += 15;
			}
			dx = getX();
			dy += 14;
		}
	}

}
