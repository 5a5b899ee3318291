/*
 * The shot moves forward by its current velocity on every update while velocity is below 32.
 * Velocity starts at 24 and goes up by one per step, and each step registers a hit scaled from
 * skill 6's first value at the new position. When velocity reaches 32 the shot becomes
 * unselectable. Each target it hits is reported to the owner through onHitTarget and removed from
 * its target list.
 */
package app.effect.bossone;

import app.game.scene.Creature;
import app.game.scene.Unit;
import dkii.e.effect.TargetedEffect;
import dkii.skill.GameState;

/**
 * Shot that speeds up while moving forward and hits targets along its path
 */
public final class DgShooter extends TargetedEffect {
    private int velocity;
    
    public DgShooter(Creature owner, int x, int y, int unused, int direction) {
        super(owner, "dg111.xma");
        setPosition(x, y);
        setSequence(8);
        setDrawOffset(direction);
        setLift(28);
        velocity = 24;
    }
    
    public final void update() {
        super.update();
        
        // Velocities 24 to 31 give eight steps, which move the shot 24+25+...+31 = 220 units in
        // total before it stops.
        if (velocity < 32) {
            moveBy(getDrawOffset() == 2 ? -velocity : velocity, 0);
            velocity++;
            
            // Hit box moving with the shot
            short damage = GameState.getSkill(6).getValue(0);
            addCollisionBox(((Unit) getCreature()).createHit(getX(), getY(), 
                getLift(), 24, 8, 4, 
                getCreature().scaleByAttack(damage), 12, 4, 4, 0));
        } else {
            setSelectable(false);
        }
    }
    
    /**
     * Ending a sequence does nothing here, so the shot's lifetime depends only on the velocity
     * check in update.
     */
    public final void onSequenceEnd() {
    }
    
    public final boolean onCollide(Creature target, long damage) {
        target.spawnEffect();
        getCreature().onHitTarget(target, damage);
        removeTarget(target);
        return false;
    }
}
