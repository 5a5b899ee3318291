/*
 * Cell sized at construction that hands painting to the Unit's drawDetails at its position and
 * width, and skips a null unit.
 */
package app.game.hud;

import app.game.Canvas2;
import dkii.skill.Unit;

public class ItemCard extends ItemCell {
	public ItemCard(Unit item, int x, int y, int width, int height) {
		super(item, x, y);
		setSize(width, height);
	}

	public void paint(Canvas2 g) {
		if (getItem() != null) {
			getItem().drawDetails(g, getX(), getY(), getWidth());
		}
	}
}
