/*
 * Scene node holding one Unit and painting its icon at the node's position; subclasses add text
 * beside that icon.
 */
package app.game.hud;

import app.game.Canvas2;
import app.scene.Node;
import app.game2.GameContext;
import dkii.skill.Unit;

public class ItemSlot extends Node implements GameContext {
	private Unit item;

	public ItemSlot(Unit item, int x, int y) {
		this.item = item;
		setPosition(x, y);
	}

	public void paint(Canvas2 g) {
		// Throws if item is null, since neither the constructor nor setItem checks it.
		item.drawIcon(g, getX(), getY());
	}

	public void setItem(Unit unit) {
		item = unit;
	}

	public final Unit getItem() {
		return item;
	}
}
