/*
 * Projectile tied to an owning creature that plays sequence 5 of GHHOY.xma and loops it.
 */
package app.effect.bosstwo;

import app.game.scene.Creature;
import app.game.scene.Projectile;

/**
 * Looping effect playing sequence 5
 */
public final class GhhoyIdle extends Projectile {
    
    public GhhoyIdle(Creature owner) {
        super(owner, "GHHOY.xma");
        setSequence(5);
    }
    
    /**
     * Rewinding to frame 0 when the sequence ends makes it repeat.
     */
    public final void onSequenceEnd() {
        setFrame(0);
    }
}
