/*
 * Unit tests for the scene graph. Group.update removes children that are no longer selectable,
 * sorts the rest by y when a sort was requested, and does nothing while the group is not
 * focusable. Keys are offered to children from the last one backward. A Scene updates its top
 * child and gives keys only to that child.
 */
package app.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class GroupTest {

    /**
     * Counts update calls and key queries. contains returns the opposite of used, so by default it
     * answers false.
     */
    static class Probe extends Node {
        int updates;
        int keys;
        boolean used = true;

        public void update() {
            updates++;
        }

        public boolean contains(int type, int key) {
            keys++;
            return !used;
        }
    }

    @Test
    public void updateDropsDeadChildrenAndSortsByY() {
        Group g = new Group();
        Probe low = new Probe();
        Probe dead = new Probe();
        Probe high = new Probe();
        low.setPosition(0, 50);
        high.setPosition(0, 10);
        g.addChild(low);
        g.addChild(dead);
        g.addChild(high);
        // An unselectable child is removed and unparented on the next update, without being
        // updated itself.
        dead.setSelectable(false);
        g.requestSort();
        // high sits at y 10 and low at y 50, so after the requested sort high comes first.
        g.update();
        assertEquals(2, g.childCount());
        assertSame(high, g.getChild(0));
        assertSame(low, g.getChild(1));
        assertNull(dead.getParent());
        assertEquals(0, dead.updates);
        assertEquals(1, low.updates);
        g.setFocusable(false);
        g.update();
        assertEquals(1, low.updates);
    }

    @Test
    public void keysGoFromTheLastChildAndStopWhereUsed() {
        Group g = new Group();
        Probe first = new Probe();
        Probe last = new Probe();
        g.addChild(first);
        g.show(last);
        // last is asked first, and its false answer means first is never asked.
        assertFalse(g.contains(1, 16));
        assertEquals(1, last.keys);
        assertEquals(0, first.keys);
    }

    @Test
    public void sceneUpdatesAndRoutesKeysToItsTopChildOnly() {
        Scene s = new Scene();
        Probe below = new Probe();
        Probe top = new Probe();
        // top answers true, yet the scene still offers the key to top alone.
        top.used = false;
        s.addChild(below);
        s.show(top);
        s.update();
        s.contains(1, 16);
        assertEquals(1, top.updates);
        assertEquals(1, top.keys);
        assertEquals(0, below.updates);
        assertEquals(0, below.keys);
        // Once top is unselectable, the next update removes it and leaves below on top. below is
        // not updated in that same pass and still reports s as its scene.
        top.setSelectable(false);
        s.update();
        assertSame(below, s.lastChild());
        assertEquals(0, below.updates);
        assertSame(s, below.getScene());
    }
}
