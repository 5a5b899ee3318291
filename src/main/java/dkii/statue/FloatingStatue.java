/*
 * An animated node placed at a given point with a chosen sequence; each update shifts it along y
 * by a fixed random step, and it becomes unselectable when its sequence ends.
 */
package dkii.statue;

import app.resource.MathUtil;
import app.resource.ResourceCache;
import app.scene.AnimatedNode;

public final class FloatingStatue extends AnimatedNode {
    private int drift;

    public FloatingStatue(int x, int y, int sequence) {
        super(ResourceCache.getAnimation("HX.xma"));
        setPosition(x, y);
        setSequence(sequence);
        // Picked once here, so every update moves the statue by the same amount; a drift of zero
        // leaves it in place.
        drift = MathUtil.random(0, 4);
    }

    public final void update() {
        super.update();
        moveBy(0, -drift);
    }

    protected final void onSequenceEnd() {
        setSelectable(false);
    }
}
