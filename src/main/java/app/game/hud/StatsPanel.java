/*
 * Paints a Unit's summary, then its affix lines, then its revealed stats or a fixed notice. The
 * unit's index modulo 180 picks the layout. Below 135, each non-empty slot of the first three is
 * drawn with its title and value. From 135, the first slot's name is wrapped at ';' into lines,
 * and from 153 the bonus affix name of that slot's set follows. The wrapped lines and the equipped
 * flag are computed in the constructor and setItem, so paint depends on those having run for the
 * current unit.
 */
package app.game.hud;

import app.game.Canvas2;
import app.game.Fonts;
import app.resource.MathUtil;
import dkii.skill.GameData;
import dkii.skill.GameState;
import dkii.skill.Unit;
import dkii.data.StatInfo;

public final class StatsPanel extends ItemCard {
	private String[] statNames;
	private String[] bonusNames;
	private boolean hasBonus;

	public StatsPanel(Unit unit, int x, int y, int width, int height) {
		super(unit, x, y, width, height);
		// Example: index 333 gives 153, which wraps both the slot name and the set bonus name,
		// while index 200 gives 20 and wraps nothing.
		int level = unit.getIndex() % 180;
		hasBonus = GameState.isEquipped(getItem());
		if (level < 135) {
			statNames = null;
			bonusNames = null;
		} else {
			statNames = MathUtil.wrapText(unit.getSlot(0).describe(false),
					Fonts.defaultFont, ';', 1000);
			if (level >= 153) {
				// Chain: the first slot's type selects an affix, whose kind selects a set, whose
				// bonusAffix names the affix whose text is wrapped.
				StatInfo skill = GameData.itemSets[GameData.itemAffixes[getItem()
						.getSlot(0).getType()].kind];
				bonusNames = MathUtil.wrapText(
						GameData.itemAffixes[skill.bonusAffix].name,
						Fonts.defaultFont, ';', 1000);
			}
		}
	}

	public final void setItem(Unit item) {
		super.setItem(item);
		int level = item.getIndex() % 180;
		// Recomputed on every unit change, because paint reads it to pick the bonus line colors.
		hasBonus = GameState.isEquipped(getItem());
		if (level < 135) {
			statNames = null;
			bonusNames = null;
		} else {
			statNames = MathUtil.wrapText(item.getSlot(0).describe(false),
					Fonts.defaultFont, ';', 1000);
			if (level >= 153) {
				bonusNames = MathUtil
						.wrapText(
								GameData.itemAffixes[GameData.itemSets[GameData.itemAffixes[getItem()
										.getSlot(0).getType()].kind].bonusAffix].name,
								Fonts.defaultFont, ';', 1000);
			}
		}
	}

	public final void paint(Canvas2 g) {
		getItem().drawSummary(g, getX(), getY());
		int n = getItem().getIndex() % 180;
		// Rows start 68 pixels below the summary. They advance 44 per slot in the short layout and
		// 22 per wrapped line, so the stats row lands under whatever was drawn.
		int r = getY() + 68;
		int c = getX();

		if (n < 135) {
			for (int i = 0; i < 3; i++) {
				if (!getItem().getSlot(i).isEmpty()) {
					getItem().getSlot(i).drawTitle(g, c, r, 20);
					getItem().getSlot(i).render(g, c + 16, r + 22);
					r += 44;
				}
			}
		} else {
			for (int i = 0; i < statNames.length; i++) {
				g.drawString(statNames[i], c, r, 20,
						Unit.levelTextColors[4], Unit.levelFillColors[4]);
				r += 22;
			}
			if (n >= 153) {
				// Color index 5 is used only when the current equip slot holds a set and the unit
				// counted as equipped at the last setItem; otherwise index 0 is used.
				if (GameState.getCurrentInventory().getEquipSlot().getSlot() < 0
						|| !hasBonus) {
					for (int i = 0; i < bonusNames.length; i++) {
						g.drawString(bonusNames[i], c, r, 20,
								Unit.levelTextColors[0],
								Unit.levelFillColors[0]);
						r += 22;
					}
				} else {
					for (int i = 0; i < bonusNames.length; i++) {
						g.drawString(bonusNames[i], c, r, 20,
								Unit.levelTextColors[5],
								Unit.levelFillColors[5]);
						r += 22;
					}
				}
			}
		}
		// The level value is no longer needed, so n is reused as the x position of the stat row,
		// starting 22 pixels right of the panel edge.
		n = c + 22;
		if (getItem().isRevealed()) {
			for (int i = 0; i < 4; i++) {
				if (getItem().getStat(i) != 0) {
					g.setColor(16777215);
					g.drawString(Unit.statNames[i], n, r, 24);
					if (getItem().getStat(i) > 0) {
						g.setColor(65280);
						g.drawString(
								new StringBuffer().append("+")
										.append(getItem().getStat(i))
										.toString(), n, r, 20);
					} else {
						g.setColor(16711680);
						g.drawString(
								new StringBuffer().append("")
										.append(getItem().getStat(i))
										.toString(), n, r, 20);
					}
					n += 44;
				}
			}
		} else {
			// An unrevealed unit shows a fixed notice at the current row instead of its stats.
			g.setColor(16711680);
			g.drawString("<He\u0442 \u0447ap>", c, r, 20);
		}
	}
}
