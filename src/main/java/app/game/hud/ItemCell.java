/*
 * Paints the slot's item icon, then the item's name 24 pixels right and 10 down.
 */
package app.game.hud;

import app.game.Canvas2;
import dkii.skill.Unit;

public class ItemCell extends ItemSlot {

	public ItemCell(Unit item, int x, int y) {
		super(item, x, y);
	}

	public void paint(Canvas2 g) {
		super.paint(g);
		getItem().drawName(g, getX() + 24, getY() + 10, 6);
	}
}
