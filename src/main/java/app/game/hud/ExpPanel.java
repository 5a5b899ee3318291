/*
 * Paints an upgrade preview for a Unit: its icon and name, then either a fixed message at the last
 * growth level or the cost number with an animated icon, the growth rate, the level step and the
 * stat value before and after the next level. The cost text is built once in the constructor and
 * changed only in setItem, so swapping units must go through setItem to keep it in step. The bonus
 * fed into the value lines comes from the current inventory's equip slot.
 */
package app.game.hud;

import app.game.Canvas2;
import app.game.Fonts;
import app.resource.ResourceCache;
import app.scene.AnimatedNode;
import dkii.skill.GameState;
import dkii.skill.Unit;
import dkii.d.sprite.GlyphRow;

public final class ExpPanel extends ItemCell {
	private GlyphRow expText;
	private AnimatedNode icon;

	public ExpPanel(Unit unit, int x, int y) {
		super(unit, 8, 28);
		expText = GlyphRow.ofNumber(
				unit.getMaxCost(),
				36,
				128,
				48 + Fonts.defaultFont.getHeight(),
				0);
		icon = new AnimatedNode(ResourceCache.getAnimation("jb.xma"));
		icon.setSequence(5);
		icon.setPosition(114, 64);
		icon.getFrames().load();
	}

	public final void setItem(Unit item) {
		super.setItem(item);
		expText.setText(String.valueOf(item.getMaxCost()));
	}

	public final void paint(Canvas2 g) {
		if (!getItem().isEmpty()) {
			int itemX = getX();
			int itemY = getY();
			getItem().drawIcon(g, itemX, itemY);
			getItem().drawName(g, itemX + 24, itemY + 10, 6);

			// The last usable level is growthRates.length - 1; a unit already there gets only the
			// fixed message in the else branch.
			if (getItem().getLevel() < Unit.growthRates.length - 1) {
				Item equipItem = GameState.getCurrentInventory()
						.getEquipSlot().getItem();
				int attr = 0;

				// An empty equip slot (negative type) leaves the bonus at 0; otherwise a unit of
				// type 0 takes the slot's defense bonus and every other type takes its luck bonus.
				if (equipItem.getType() >= 0) {
					if (getItem().getType() == 0) {
						attr = equipItem.getDefenseBonus();
					} else {
						attr = equipItem.getLuckBonus();
					}
				}
				Unit.drawPriceLabel(g, itemX + 24, itemY + 20);

				icon.paint(g);
				expText.paint(g);

				// The growth rate is stored in hundredths, and the ".0" branch pads single-digit
				// remainders: 1205 prints 12.05%, while 1230 prints 12.30%.
				g.drawString(
						new StringBuffer().append("\u0423c\u043fex:")
								.append(String.valueOf(getItem()
										.getGrowthRate() / 100))
								.append(getItem().getGrowthRate() % 100 < 10 ? ".0" : ".")
								.append(String.valueOf(getItem()
										.getGrowthRate() % 100)).append("%")
								.toString(), itemX + 24, itemY + 40,
						20,
						11227394,
						16245951);
				g.drawString(
						new StringBuffer()
								.append("LV: ")
								.append(getItem().getLevel())
								.append(" \u2192 ")
								.append(getItem().getLevel() + 1)
								.toString(), itemX + 24, itemY + 60,
						20,
						11227394,
						16245951);
				// Both numbers are divided by 10000 for display; the second is recomputed at level
				// + 1 with the same equip bonus, so the line shows current against next.
				g.drawString(
						new StringBuffer()
								.append(getItem().getTypeName())
								.append(" ")
								.append(getItem().getValue(attr)
										/ 10000L)
								.append(" \u2192 ")
								.append(getItem().computeValue(attr,
										getItem().getLevel() + 1)
										/ 10000L)
								.toString(), itemX + 24, itemY + 80,
						20,
						11227394,
						16245951);
			} else {
				g.drawString("He\u0432o\u0437\u043co\u0436\u043do y\u043ape\u043f\u0438\u0442\u044c",
						itemX + 24, itemY + 20, 20,
						11227394,
						16245951);
			}
		}
	}
}
