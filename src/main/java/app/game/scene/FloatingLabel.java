package app.game.scene;

import app.game.Canvas2;
import app.resource.ResourceCache;
import app.scene.AnimatedNode;

/**
 * Animated sprite that follows a unit, positioned 64 pixels above it.
 */
public final class FloatingLabel extends AnimatedNode {
    /** The unit this label floats above, tracked every frame for position updates. */
    private Unit owner;
    /** Countdown; the label is not painted while it is positive. */
    private int delay;

    public FloatingLabel(Unit owner) {
        super(ResourceCache.getAnimation("jtjl.xma"));
        getFrames().load();
        this.owner = owner;
    }

    public final void update() {
        super.update();
        // The label is positioned after super.update, so it tracks the owner's current position 64
        // px above it.
        setPosition(this.owner.getX(), this.owner.getY() - 64);
        // The countdown stops at 0 and never goes negative.
        this.delay = Math.max(0, this.delay - 1);
    }

    public final void paint(Canvas2 canvas) {
        if (isVisible() && this.delay <= 0) {
            super.paint(canvas);
        }
    }
}
