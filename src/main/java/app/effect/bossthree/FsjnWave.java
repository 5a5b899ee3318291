/*
 * The wave does not move. It shakes the scene on animation frame 1 and registers a hit scaled from
 * skill 5 on frame 2. Every target it collides with gets its spawnEffect and is passed to freeze
 * with 20.
 */
package app.effect.bossthree;

import app.game.scene.Creature;
import app.game.scene.Unit;
import dkii.e.effect.TargetedEffect;
import dkii.skill.GameState;

/**
 * Freezing wave effect
 */
public final class FsjnWave extends TargetedEffect {
    
    public FsjnWave(Creature owner, int x, int y, int direction) {
        super(owner, "FSJNb2o3.xma");
        setPosition(x, y);
        setDrawOffset(direction);
        setSequence(4);
    }
    
    protected final void onFrameChanged(int frame) {
        if (frame == 1) {
            // The shake comes one frame before the hit is registered.
            getScene().setSway(3, 1);
        } else if (frame == 2) {
            short damage = GameState.getSkill(5).getValue(0);
            addCollisionBox(((Unit) getCreature()).createHitWithBonus(getX(), getY(),
                getLift() + 32, 28, 8, 32,
                0,
                getCreature().scaleByAttack(damage),
                0, 4, 0, 20, 0));
        }
    }
    
    public final boolean onCollide(Creature target, long unused) {
        target.spawnEffect();
        target.freeze(20);
        return false;
    }
}
