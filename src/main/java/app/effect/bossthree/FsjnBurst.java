/*
 * The burst sits at a fixed point and acts on a target list supplied by the caller. On animation
 * frame 3 it shakes the scene and registers one hit, placed 32 above its lift and scaled from
 * skill 1's first value. Collisions only trigger the target's spawnEffect.
 */
package app.effect.bossthree;

import app.game.scene.Creature;
import app.game.scene.Unit;
import dkii.e.effect.TargetedEffect;
import dkii.skill.GameState;

import java.util.Vector;

/**
 * Burst that hits its targets on frame 3
 */
public final class FsjnBurst extends TargetedEffect {
    
    public FsjnBurst(Creature owner, Vector targets, int x, int y) {
        super(owner, "FSJNH2.xma", targets);
        setPosition(x, y);
    }
    
    protected final void onFrameChanged(int frame) {
        if (frame == 3) {
            getScene().setSway(3, 1);
            
            // Hit box above the burst
            short damage = GameState.getSkill(1).getValue(0);
            addCollisionBox(((Unit) getCreature()).createHitWithBonus(getX(), getY(),
                getLift() + 32, 16, 8, 32,
                getCreature().scaleByAttack(damage),
                0, 0, 8, 4, 2, 0));
        }
    }
    
    public final boolean onCollide(Creature target, long unused) {
        target.spawnEffect();
        return false;
    }
}
