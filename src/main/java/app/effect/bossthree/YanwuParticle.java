/*
 * Once its delay is zero or less and stepSize is non-zero, the particle moves out from its origin
 * along angle by stepSize on each update, and its lift changes by rise per update. The
 * five-argument constructor passes a rise of 0. With stepSize 0 the particle stays where it was
 * placed.
 */
package app.effect.bossthree;

import app.game.scene.Creature;
import app.game.scene.Projectile;
import app.resource.MathUtil;

/**
 * Particle that drifts along an angle once its delay has run out
 */
public final class YanwuParticle extends Projectile {
    private int stepSize;
    private int angle;
    private int originX, originY;
    private int rise;
    private int currentOffset;
    
    public YanwuParticle(Creature owner, int x, int y, int lift, int stepSize, int angle) {
        this(owner, x, y, lift, stepSize, angle, 0);
    }
    
    public YanwuParticle(Creature owner, int x, int y, int lift, int stepSize, int angle, int rise) {
        super(owner, "YANWU.xma");
        setPosition(x, y);
        setLift(lift);
        this.stepSize = stepSize;
        this.angle = angle;
        this.originX = x;
        this.originY = y;
        this.rise = rise;
        // The offset starts at one step and grows before the first move, so the particle's first
        // position is two steps out. With stepSize 8, the offsets run 16, 24, 32 and so on.
        this.currentOffset = this.stepSize;
    }
    
    public final void update() {
        super.update();
        
        if (stepSize != 0 && getDelay() <= 0) {
            currentOffset += stepSize;
            // Y uses a shift of 11, so vertical travel is half the horizontal for the same scale.
            setPosition(originX + (currentOffset * MathUtil.cos(angle) >> 10),
                originY + (currentOffset * MathUtil.sin(angle) >> 11));
            setLift(getLift() + rise);
        }
    }
}
