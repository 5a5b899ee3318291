/*
 * Pairs a set index with an Item made from that set's bonus affix and a zero count; a negative
 * index gives an empty Item instead.
 */
package app.game.hud;

import app.game2.GameContext;
import dkii.skill.GameData;

public final class EquipSlot implements GameContext {
	private byte slot;
	private Item item;

	public EquipSlot(int initial) {
		setSlot(initial);
	}

	public final byte getSlot() {
		return slot;
	}

	public final Item getItem() {
		return item;
	}

	public final void setSlot(int type) {
		slot = (byte) type;
		item = new Item(slot >= 0 ? GameData.itemSets[slot].bonusAffix : -1, 0);
	}
}
