package app.game.scene;

import app.resource.ResourceCache;
import app.scene.AnimatedNode;

/**
 * The level-up effect ("levelup.xma") played once on the hero; it follows him and
 * removes itself when its sequence ends.
 */
public final class LevelUpDialog extends AnimatedNode {
    /** The hero the effect plays on. */
    private Unit owner;

    public LevelUpDialog(Unit owner) {
        super(ResourceCache.getAnimation("levelup.xma"));
        getFrames().load();
        this.owner = owner;
        setPosition(owner.getX(), owner.getY());
    }

    public final void update() {
        super.update();
        setPosition(this.owner.getX(), this.owner.getY());
    }

    protected final void onSequenceEnd() {
        setSelectable(false);
    }
}
