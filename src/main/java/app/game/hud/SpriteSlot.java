/*
 * Paints the item icon, then a label taken from Unit.classNames by the item's type, in the item's
 * text and fill colors.
 */
package app.game.hud;

import app.game.Canvas2;
import dkii.skill.Unit;

public final class SpriteSlot extends ItemSlot {

	public SpriteSlot(Unit item, int x, int y) {
		super(item, x, y);
	}

	public final void paint(Canvas2 g) {
		super.paint(g);
		g.drawString(Unit.classNames[getItem().getType()], getX() + 24,
				getY() + 10, 6, getItem()
						.getTextColor(), getItem().getFillColor());
	}
}
