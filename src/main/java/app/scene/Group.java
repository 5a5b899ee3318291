/*
 * Scene-graph container that keeps child nodes in a Vector, whose order is the paint order and,
 * reversed, the input order. addChild keeps the tree acyclic and each node under a single parent.
 * update ticks this group, drops children that are no longer selectable, updates the rest and,
 * after requestSort, reorders them by y. drawChildren translates the canvas by this group's
 * position so that children draw in its coordinates.
 */
package app.scene;

import app.game.Canvas2;

import java.util.Vector;

public class Group extends Node {

    /**
     * Later elements are painted later and checked first for input, so lastChild is the topmost.
     */
    private Vector children;
    /**
     * Set by requestSort and cleared by the next update that performs the sort.
     */
    private boolean sortPending;

    public Group() {
        this.children = new Vector();
        sortPending = false;
    }

    public Group(int x, int y, int w, int h) {
        super(x, y, w, h);
        this.children = new Vector();
        sortPending = false;
    }

    public Node addChild(Node n) {
        if (n == null) {
            return null;
        }
        // refuse to add a group that is this group or one of its ancestors
        if (n instanceof Group) {
            // Walks from this group up through its parents. Adding any group on that chain would
            // create a cycle, so null is returned and nothing changes.
            for (Group g = this; g != null; g = g.getParent()) {
                if (g == n) {
                    return null;
                }
            }
        }
        // Detaching from the old parent first keeps a node in only one children list; re-adding a
        // child of this group moves it to the end.
        if (n.getParent() != null) {
            n.getParent().removeChild(n);
        }
        children.addElement(n);
        n.setParent(this);
        onChildAdded(n);
        return n;
    }

    public Node show(Node n) {
        return addChild(n);
    }

    public final Node getChild(int idx) {
        if (idx < 0 || idx >= children.size()) {
            return null;
        }
        return (Node) children.elementAt(idx);
    }

    public final boolean removeChild(Node n) {
        // removeElement drops only the first element equal to n, and the parent is cleared and the
        // hook run only when something was removed.
        if (children.removeElement(n)) {
            n.clearParent(this);
            onChildRemoved(n);
            return true;
        }
        return false;
    }

    public final void removeAll() {
        int i = 0;
        // Parents are cleared and hooks fire from the last child to the first; the Vector is
        // emptied only after all of them have run.
        while (i < children.size()) {
            Node n = getChild(children.size() - 1 - i);
            n.clearParent(this);
            onChildRemoved(n);
            i++;
        }
        children.removeAllElements();
    }

    public final Node lastChild() {
        if (children.size() > 0) {
            return (Node) children.lastElement();
        }
        return null;
    }

    public final int childCount() {
        return children.size();
    }

    public final void requestSort() {
        sortPending = true;
    }

    public boolean contains(int type, int key) {
        int i = children.size();
        // Children are visited from the topmost down. The first touchable child that returns false
        // makes the group return false without reaching its own check.
        while (--i >= 0) {
            Node n = getChild(i);
            if (n.isTouchable() && !n.contains(type, key)) {
                return false;
            }
        }
        return super.contains(type, key);
    }

    protected void onChildAdded(Node n) {
    }

    protected void onChildRemoved(Node n) {
    }

    public void paint(Canvas2 c) {
        if (!isVisible()) {
            return;
        }
        drawContent(c);
        drawChildren(c);
    }

    public void update() {
        // An unfocusable group skips both its own tick and all of its children for this update.
        if (!isFocusable()) {
            return;
        }
        tickContent();
        int i = 0;
        while (i < children.size()) {
            // Non-selectable children are removed, and i is stepped back so that the element
            // sliding into the freed slot is checked too.
            if (!getChild(i).isSelectable()) {
                int idx = i;
                Node n = getChild(idx);
                Group parent = this;
                if (n != null) {
                    n.clearParent(parent);
                    parent.onChildRemoved(n);
                    parent.children.removeElementAt(idx);
                }
                i--;
            }
            i++;
        }
        int i2 = 0;
        // Size is reread on each pass, so children added during another child's update are also
        // updated in the same pass.
        while (i2 < children.size()) {
            getChild(i2).update();
            i2++;
        }
        // reorder children by their y position
        if (sortPending) {
            sortPending = false;
            // Exchange sort by ascending y; for y values 5, 3, 4, the first outer pass gives 3, 5,
            // 4 and the second gives 3, 4, 5.
            if (children.size() >= 2) {
                int i3 = 0;
                while (i3 < children.size()) {
                    int i4 = i3 + 1;
                    while (i4 < children.size()) {
                        Node a = getChild(i3);
                        Node b = getChild(i4);
                        if (a.getY() > b.getY()) {
                            children.setElementAt(b, i3);
                            children.setElementAt(a, i4);
                        }
                        i4++;
                    }
                    i3++;
                }
            }
        }
    }

    protected void drawContent(Canvas2 c) {
    }

    protected void drawChildren(Canvas2 c) {
        int cx = getX();
        int cy = getY();
        // Children draw relative to this group's position, and the translation is undone
        // afterwards so siblings are not shifted.
        c.translate(cx, cy);
        int i = 0;
        while (i < children.size()) {
            getChild(i).paint(c);
            i++;
        }
        c.translate(-cx, -cy);
    }

    protected void tickContent() {
    }
}
