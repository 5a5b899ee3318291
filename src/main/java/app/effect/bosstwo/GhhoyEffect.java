/*
 * Projectile tied to an owning creature that plays sequence 4 of GHHOY.xma and loops it.
 */
package app.effect.bosstwo;

import app.game.scene.Creature;
import app.game.scene.Projectile;

/**
 * Looping effect playing sequence 4
 */
public final class GhhoyEffect extends Projectile {
    
    public GhhoyEffect(Creature owner) {
        super(owner, "GHHOY.xma");
        setSequence(4);
    }
    
    /**
     * Rewinding to frame 0 when the sequence ends makes it repeat.
     */
    public final void onSequenceEnd() {
        setFrame(0);
    }
}
