/*
 * Paints a Unit's icon and name, followed either by its nonzero stats in a row when the unit is
 * revealed, or by a fixed price label with an animated icon and the cost number when it is not.
 * The cost text is taken from getCost in the constructor and refreshed only through setItem, so
 * changing units any other way leaves a stale price.
 */
package app.game.hud;

import app.game.Canvas2;
import app.game.Fonts;
import app.resource.ResourceCache;
import app.scene.AnimatedNode;
import dkii.skill.Unit;
import dkii.d.sprite.GlyphRow;

public final class ItemDetail extends ItemCell {
	private GlyphRow priceText;
	private AnimatedNode icon;

	public ItemDetail(Unit item, int x, int y) {
		super(item, 8, 28);
		priceText = GlyphRow.ofNumber(
				item.getCost(),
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
		priceText.setText(String.valueOf(item.getCost()));
	}

	public final void paint(Canvas2 g) {
		if (!getItem().isEmpty()) {
			int itemX = getX();
			int itemY = getY();
			getItem().drawIcon(g, itemX, itemY);
			getItem().drawName(g, itemX + 24, itemY + 10, 6);
			if (getItem().isRevealed()) {
				int statX = itemX + 24;
				int statY = itemY + 20;
				// Only nonzero stats take a column, so each shown stat moves the next one 44
				// pixels right and zero stats leave no gap. Positive values get a '+' prefix and a
				// different color from negative values, which print their own minus sign.
				for (int i = 0; i < 4; i++) {
					if (getItem().getStat(i) != 0) {
						g.setColor(16777215);
						g.drawString(Unit.statNames[i], statX, statY,
								24);
						if (getItem().getStat(i) > 0) {
							g.setColor(65280);
							g.drawString(
									new StringBuffer()
											.append("+")
											.append(getItem().getStat(i))
											.toString(), statX, statY,
									20);
						} else {
							g.setColor(16711680);
							g.drawString(
									new StringBuffer()
											.append("")
											.append(getItem().getStat(i))
											.toString(), statX, statY,
									20);
						}
						statX += 44;
					}
				}
			} else {
				g.drawString("\u0426e\u043da:", itemX + 24, itemY + 20,
						20,
						11227394, 16245951);
				icon.paint(g);
				priceText.paint(g);
			}
		}
	}
}
