package app.game.scene;

import app.scene.Group;
import app.scene.Node;
import dkii.e.effect.boss.ShimengshiEffect;

import java.util.Vector;

/**
 * Scene group that keeps a list of its Monster children
 * and requests a re-sort whenever a child is added.
 */
public final class Stage extends Group {
    /** Maintained list of all Monster actors registered as children of this stage. */
    private Vector actors = new Vector();

    public Stage(int x, int y, int w, int h) {
        super(x, y, w, h);
    }

    /** Returns a copy of the internal actor list with its original capacity. */
    public final Vector copyActors() {
        // The copy is shallow, so callers can iterate over it while monsters are added or removed.
        Vector copy = new Vector(actors.size());
        for (int i = 0; i < actors.size(); i++) {
            copy.addElement(actors.elementAt(i));
        }
        return copy;
    }

    /** Returns the number of Monster actors that are currently selectable. */
    public final int countVisible() {
        int count = 0;
        for (int i = 0; i < actors.size(); i++) {
            // The cast holds because onChildAdded only ever stores Monster instances.
            if (((Monster) actors.elementAt(i)).isSelectable()) {
                count++;
            }
        }
        return count;
    }

    /** Returns the first ShimengshiEffect child, or null if there is none. */
    public final ShimengshiEffect getFirst() {
        for (int i = 0; i < childCount(); i++) {
            if (getChild(i) instanceof ShimengshiEffect) {
                return (ShimengshiEffect) getChild(i);
            }
        }
        return null;
    }

    /** Adds the child and requests a re-sort of the children. */
    public final Node addChild(Node child) {
        Node result = super.addChild(child);
        // Every add requests a sort, so children are reordered after each addition.
        requestSort();
        return result;
    }

    /** Registers Monster instances in the internal {@link #actors} list. */
    public final void onChildAdded(Node child) {
        // The actors list mirrors the Monster children only through these two hooks.
        if (child instanceof Monster) {
            actors.addElement(child);
        }
    }

    /** Removes Monster instances from the internal {@link #actors} list when detached. */
    public final void onChildRemoved(Node child) {
        if (child instanceof Monster) {
            // removeElement removes only the first match, so a Monster added twice stays listed
            // once after one removal.
            actors.removeElement(child);
        }
    }
}
