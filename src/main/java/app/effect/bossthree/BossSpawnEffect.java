/*
 * The strike is placed at a random offset from its owner, up to ±64 in x and ±24 in y. On
 * animation frame 5 it registers one hit scaled from skill 8. If it still has spawns left, it also
 * adds a fresh strike near the owner carrying one fewer spawn. A starting count of n therefore
 * gives a chain of n+1 strikes, each one created at frame 5 of the one before.
 */
package app.effect.bossthree;

import app.game.scene.Creature;
import app.game.scene.Unit;
import app.resource.MathUtil;
import dkii.e.effect.TargetedEffect;
import dkii.skill.GameState;

/**
 * Strike near the owner that chains into further strikes
 */
public final class BossSpawnEffect extends TargetedEffect {
    private int remainingSpawns;
    
    public BossSpawnEffect(Creature owner, int spawns) {
        super(owner, "effect_boss6_3.xma");
        setPosition(owner.getX() + MathUtil.random(-64, 64),
            owner.getY() + MathUtil.random(-24, 24));
        this.remainingSpawns = spawns;
    }
    
    protected final void onFrameChanged(int frame) {
        if (frame == 5) {
            short damage = GameState.getSkill(8).getValue(0);
            addCollisionBox(((Unit) getCreature()).createHitWithBonus(getX(), getY(),
                getLift() + 32, 28, 12, 32,
                0, 0,
                getCreature().scaleByAttack(damage),
                0, 8, 4, 0));
            
            // Spawn chain reaction
            if (remainingSpawns > 0) {
                // The count drops before it is passed on. Starting with 2, the chain carries 1 and
                // then 0, and the strike holding 0 adds no successor, so there are three strikes
                // in all.
                remainingSpawns--;
                BossSpawnEffect chain = new BossSpawnEffect(getCreature(), remainingSpawns);
                getParent().addChild(chain);
            }
        }
    }
    
    public final boolean onCollide(Creature target, long unused) {
        target.spawnEffect();
        return false;
    }
}
