package app.scene;

import app.game.Canvas2;
import app.geom.Point;
import app.geom.Rect;

/**
 * Base of every scene object: a box in its parent's coordinates and three flags.
 * visible: painted; selectable: alive (a Group drops children that are not);
 * focusable: active (a Group that is not stops updating, lists draw no cursor).
 */
public class Node {

    private int x;
    private int y;
    private int width;
    private int height;
    private Group parent;
    private boolean visible = true;
    private boolean selectable = true;
    private boolean focusable = true;

    public Node() {
    }

    public Node(int x, int y, int w, int h) {
        setBounds(x, y, w, h);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getLocalX() {
        return x;
    }

    public int getLocalY() {
        return y;
    }

    public int getLeft() {
        return x;
    }

    public int getRight() {
        return x + width;
    }

    public int getBottom() {
        return y + height;
    }

    // position on the screen: this node's and all its ancestors' offsets
    public int getAbsX() {
        int ax = getX();
        // A node at x 5 in a group at 10 inside a group at 20 is at 35 on the screen.
        for (Group g = parent; g != null; g = g.getParent()) {
            ax += g.getX();
        }
        return ax;
    }

    public int getAbsY() {
        int ay = getY();
        for (Group g = parent; g != null; g = g.getParent()) {
            ay += g.getY();
        }
        return ay;
    }

    // the one geometry setter: every move and resize comes here
    public void setBounds(int x, int y, int w, int h) {
        this.x = x;
        this.y = y;
        this.width = w;
        this.height = h;
        // onMoved runs on every call, even when only the size changed or nothing did.
        onMoved(x, y);
    }

    public void setBounds(int x, int y) {
        // Only a move; the size stays.
        setPosition(x, y);
    }

    public void setPosition(int x, int y) {
        setBounds(x, y, width, height);
    }

    public void moveBy(int dx, int dy) {
        setBounds(x + dx, y + dy, width, height);
    }

    public void setSize(int w, int h) {
        setBounds(x, y, w, h);
    }

    public void resize(int dw, int dh) {
        // Relative to the current size, so the size can go negative.
        setBounds(x, y, width + dw, height + dh);
    }

    // called after every change of the position, with the new x and y
    protected void onMoved(int x, int y) {
    }

    public Group getParent() {
        return parent;
    }

    public Scene getScene() {
        // Null for a detached node. Otherwise the parent chain answers.
        return parent == null ? null : parent.getScene();
    }

    protected void setParent(Group g) {
        this.parent = g;
    }

    protected void clearParent(Group g) {
        // Only the group that still holds the node clears it, so a node already moved to another
        // group keeps its new parent.
        if (parent == g) {
            parent = null;
        }
    }

    public void setVisible(boolean b) {
        visible = b;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setSelectable(boolean b) {
        selectable = b;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setFocusable(boolean b) {
        focusable = b;
    }

    public boolean isFocusable() {
        return focusable;
    }

    // whether key events reach this node
    public boolean isTouchable() {
        return isSelectable() && isFocusable();
    }

    /**
     * The key handler: type 1 = pressed, 2 = held; key is one bit of the game's key map.
     * Answers false when the key was used, true to let it go on.
     */
    public boolean contains(int type, int key) {
        // By default every key goes on.
        return true;
    }

    public void paint(Canvas2 c) {
    }

    public void update() {
    }

    // callers pass null: a new Point is made
    public Point getPosition(Point reuse) {
        return new Point(getX(), getY());
    }

    public Rect computeBounds(Rect reuse) {
        // A new Rect on every call, in the parent's coordinates.
        return new Rect(getX(), getY(), getWidth(), getHeight());
    }
}
