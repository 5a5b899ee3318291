/*
 * Root group for a screen that adds a shaking offset to its position and gives the topmost child
 * exclusive input and updates. setSway starts the shake, update advances it once per tick, and
 * getX and getY apply it. Because drawChildren translates by getX and getY, every child is shifted
 * by the offset.
 */
package app.scene;

import app.game.Canvas2;

public class Scene
        extends Group {

    private int ticksLeft;
    private int mode;
    private int offsetX;
    private int offsetY;

    /**
     * A scene is its own scene.
     */
    public final Scene getScene() {
        return this;
    }

    public boolean contains(int type, int key) {
        Node top = lastChild();
        // A touchable top child receives input alone, and its result is returned unchanged.
        if (top != null && top.isTouchable()) {
            return top.contains(type, key);
        }
        return super.contains(type, key);
    }

    public final void paint(Canvas2 c) {
        super.paint(c);
    }

    public final void update() {
        // sway: the offset flips sides each tick and shrinks every other tick
        if (ticksLeft > 0) {
            switch (mode) {
                case 0:
                    if (offsetX < 0) {
                        offsetX = ticksLeft--;
                    } else {
                        offsetX = -ticksLeft;
                    }
                    break;
                case 1:
                    if (offsetY < 0) {
                        offsetY = ticksLeft--;
                    } else {
                        offsetY = -ticksLeft;
                    }
                    break;
            }
        } else {
            offsetX = 0;
            offsetY = 0;
        }
        Node top = lastChild();
        if (top != null) {
            // When there is a top child, only it is handled: a non-selectable one is removed (one
            // per tick), otherwise it alone is updated. Group.update, with the scene's own tick
            // and sorting, runs only when the scene has no children.
            if (!top.isSelectable()) {
                removeChild(top);
            } else {
                top.update();
            }
        } else {
            super.update();
        }
    }

    public final void setSway(int ticks, int direction) {
        this.ticksLeft = ticks;
        this.mode = direction;
    }

    /**
     * Empty hooks for subclasses to override.
     */
    public void onStart() {
    }

    public void onRevealed() {
    }

    public void onLeave() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public final int getX() {
        return super.getX() + offsetX;
    }

    public final int getY() {
        return super.getY() + offsetY;
    }
}
