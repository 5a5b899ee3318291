/*
 * On each of animation frames 1 to 6, the projectile steps 16 units further from its start along a
 * fixed angle and registers a hit scaled from skill 0. When it hits, it drops that target and may
 * jump to frame 7, outside the stepping range. Both axes use a shift of 10, so this path is not
 * squashed vertically the way the ring and particle paths are.
 */
package app.effect.bossthree;

import app.game.scene.Creature;
import app.game.scene.Unit;
import app.resource.MathUtil;
import dkii.e.effect.TargetedEffect;
import dkii.skill.GameState;

/**
 * Projectile that steps outward along an angle on frames 1 to 6
 */
public final class FsjnSpiral extends TargetedEffect {
    private int originX, originY;
    private int angle;
    private int distance;
    
    public FsjnSpiral(Creature owner, int startX, int startY, int unused, int angle) {
        super(owner, "FSJNH1.xma");
        setPosition(startX, startY);
        this.originX = startX;
        this.originY = startY;
        setLift(36);
        this.angle = angle;
        setDrawOffset(owner.getDrawOffset());
    }
    
    protected final void onFrameChanged(int frame) {
        if (frame > 0 && frame <= 6) {
            // distance starts at 0 and reaches 96 after frame 6. Each position is measured afresh
            // from the origin rather than added to the previous one.
            distance += 16;
            
            setPosition(originX + (distance * MathUtil.cos(angle) >> 10),
                originY + (distance * MathUtil.sin(angle) >> 10));
            
            short damage = GameState.getSkill(0).getValue(0);
            addCollisionBox(((Unit) getCreature()).createHitWithBonus(getX(), getY(),
                getLift(), 16, 8, 16,
                getCreature().scaleByAttack(damage),
                0, 0, 4, 0, 1, 0));
        }
    }
    
    public final boolean onCollide(Creature target, long unused) {
        target.spawnEffect();
        removeTarget(target);
        
        // Half the time, jump to frame 7
        if (MathUtil.random(100) < 50) {
            // Frame 7 falls outside the 1-to-6 range, so onFrameChanged adds no further steps or
            // hits after the jump.
            setFrame(7);
        }
        return false;
    }
}
