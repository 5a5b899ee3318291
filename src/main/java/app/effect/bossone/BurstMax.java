/*
 * When an animation sequence ends with positive lift, the burst steps forward by that lift and
 * sets lift to zero. It then shakes the scene, registers one area hit scaled from skill 9's first
 * value, and spawns sixteen projectiles in two rings of eight around where it landed. A later
 * sequence end, with lift at zero or below, only makes it unselectable. Collisions just call the
 * target's spawnEffect.
 */
package app.effect.bossone;

import app.game.scene.Actor;
import app.game.scene.Creature;
import app.game.scene.Projectile;
import app.game.scene.Unit;
import app.resource.MathUtil;
import dkii.e.effect.TargetedEffect;
import dkii.skill.GameState;

/**
 * Burst attack that jumps forward, deals one area hit and leaves two rings of effects
 */
public final class BurstMax extends TargetedEffect {
    
    public BurstMax(Creature owner, int x, int y, int height, int direction) {
        super(owner, "MAX1.xma");
        setPosition(x, y);
        setSequence(0);
        setDrawOffset(direction);
        setLift(height);
    }
    
    public final void onSequenceEnd() {
        if (getLift() <= 0) {
            setSelectable(false);
            return;
        }
        
        // Move forward based on direction
        moveBy(getDrawOffset() == 2 ? -getLift() : getLift(), 0);
        // Zeroing lift sends the next sequence end down the early-return branch, and makes
        // getLift() + 24 in the hit below come out as 24.
        setLift(0);
        getScene().setSway(6, 1);
        
        // Create damage box
        short damage = GameState.getSkill(9).getValue(0);
        addCollisionBox(((Unit) getCreature()).createHit(getX(), getY(), 
            getLift() + 24, 64, 24, 24, 
            getCreature().scaleByAttack(damage), 2, 4, 4, 20));
        
        // Create expanding ring effects
        for (int ring = 0; ring < 2; ring++) {
            for (int angle = 0; angle < 8; angle++) {
                int ringAngle = angle * 45;
                // The ring index sets the radius: ring 0 sits 24 units out and ring 1 sits 48. Y
                // uses a shift of 11 against 10 for X, so with the same scale the vertical offsets
                // are half the horizontal ones and each ring is squashed into an ellipse.
                int px = getX() + (24 * (ring + 1) * MathUtil.cos(ringAngle) >> 10);
                int py = getY() + (24 * (ring + 1) * MathUtil.sin(ringAngle) >> 11);
                
                Actor burst = new Projectile(getCreature(), 
                    "FSJNH2.xma", px, py, 0, 0, 0);
                // ring << 1 gives the inner ring delay and recovery 0 and the outer ring 2.
                burst.setDelay(ring << 1);
                burst.setRecovery(ring << 1);
                getParent().addChild(burst);
            }
        }
    }
    
    public final boolean onCollide(Creature target, long unused) {
        target.spawnEffect();
        return false;
    }
}
