package app.effect.bossone;

import app.game.scene.Creature;
import app.game.scene.Projectile;

/**
 * Particle effect that rises by one unit each update.
 */
public final class RisingHxEffect extends Projectile {
    
    /**
     * Create a rising particle
     */
    public RisingHxEffect(Creature owner, int x, int y, int height, int frameIndex) {
        super(owner, "HX.xma");
        setPosition(x, y);
        setLift(height);
        setSequence(frameIndex);
    }
    
    /**
     * Update and raise the height by one
     */
    public final void update() {
        super.update();
        setLift(getLift() + 1);
    }
}
