/*
 * The shooter loops sequence 6 and counts a timer down on every update. Once the timer goes below
 * zero, it resets the timer to 40, refreshes its targets, and registers a wide hit at lift 0. The
 * damage is skill 6's first value passed with 100 and the owner's attack to MathUtil.scale, rather
 * than through scaleByAttack as in the other effects.
 */
package app.effect.bosstwo;

import app.game.scene.Creature;
import app.game.scene.Unit;
import app.resource.MathUtil;
import dkii.e.effect.TargetedEffect;
import dkii.skill.GameState;

/**
 * Effect that periodically hits everything in a wide area
 */
public final class GhhoyShooter extends TargetedEffect {
    private int hitTimer = 40;
    
    public GhhoyShooter(Creature owner) {
        super(owner, "GHHOY.xma");
        setSequence(6);
    }
    
    public final void update() {
        super.update();
        
        // Counting down from 40 takes 41 updates to reach -1, so the hit fires on the 42nd update
        // and then every 42 updates after that.
        if (hitTimer < 0) {
            hitTimer = 40;
            // Each periodic hit starts from a freshly rebuilt target list, instead of one carried
            // over from the previous hit.
            refreshTargets();
            
            short damage = GameState.getSkill(6).getValue(0);
            addCollisionBox(((Unit) getCreature()).createHit(getX(), getY(),
                0, 64, 24, 128,
                MathUtil.scale(damage, 100L, 
                    getCreature().getAttack()),
                0, 0, 0, 0));
        } else {
            hitTimer--;
        }
    }
    
    public final void onSequenceEnd() {
        // Rewinding the frame keeps sequence 6 looping. Nothing in this class makes the shooter
        // unselectable.
        setFrame(0);
    }
    
    public final boolean onCollide(Creature target, long damage) {
        target.spawnEffect();
        return false;
    }
}
