package app.game.scene;

import dkii.skill.Unit;

import java.util.Vector;

/**
 * Keeps two lists: unit placements and item records.
 */
public final class Registry {
    /** Placements added with {@link #addItem}. */
    private Vector items = new Vector();
    /** ItemRecord entries added with {@link #addListener}. */
    private Vector listeners = new Vector();

    /** Adds an item-position pair. */
    public final void addItem(Placement placement) {
        this.items.addElement(placement);
    }

    /** Appends an ItemRecord entry. */
    public final void addListener(ItemRecord record) {
        this.listeners.addElement(record);
    }

    /** Removes an ItemRecord. */
    public final void removeListener(ItemRecord record) {
        this.listeners.removeElement(record);
    }

    /** Removes the first item-position pair whose item is the given unit. */
    public final void removeItem(Unit item) {
        for (int i = 0; i < this.items.size(); i++) {
            Placement p = (Placement) this.items.elementAt(i);
            if (Placement.itemOf(p) == item) {
                this.items.removeElementAt(i);
                return;
            }
        }
    }

    /** Returns an item at the given index. */
    public final Placement getItem(int index) {
        return (Placement) this.items.elementAt(index);
    }

    /** Returns the listener at the given index. */
    public final ItemRecord getListener(int index) {
        return (ItemRecord) this.listeners.elementAt(index);
    }

    /** Returns the number of tracked items. */
    public final int itemCount() {
        return this.items.size();
    }

    /** Returns the number of listeners. */
    public final int listenerCount() {
        return this.listeners.size();
    }
}
