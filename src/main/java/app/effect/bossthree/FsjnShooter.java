/*
 * The shooter starts at lift 96 in sequence 2. Each time that sequence ends it drops 16 in lift,
 * moves 16 forward, and registers a hit scaled from skill 4. Once lift reaches zero it shakes the
 * scene and switches to sequence 3, and the end of every sequence other than 2 is handed to the
 * superclass. Each target it hits is removed from its list.
 */
package app.effect.bossthree;

import app.game.scene.Creature;
import app.game.scene.Unit;
import dkii.e.effect.TargetedEffect;
import dkii.skill.GameState;

/**
 * Projectile that falls from a height while moving forward
 */
public final class FsjnShooter extends TargetedEffect {
    
    public FsjnShooter(Creature owner, int startX, int startY, int direction) {
        super(owner, "FSJNb2o3.xma");
        setPosition(startX, startY);
        setDrawOffset(direction);
        setLift(96);
        setSequence(2);
    }
    
    protected final void onSequenceEnd() {
        switch (getSequence()) {
            case 2:
                // Decrease lift and move forward
                if (getLift() > 0) {
                    setLift(getLift() - 16);
                    moveBy(getDrawOffset() == 0 ? 16 : -16, 0);
                    
                    short damage = GameState.getSkill(4).getValue(0);
                    addCollisionBox(((Unit) getCreature()).createHitWithBonus(getX(), getY(),
                        getLift(), 24, 8, 32,
                        0,
                        getCreature().scaleByAttack(damage),
                        0, 6, 2, 4, 0));
                } else {
                    // Landed: sway the screen and switch to sequence 3
                    getScene().setSway(2, 1);
                    // Sequence 3 has no case of its own, so its end reaches the default branch.
                    setSequence(3);
                }
                break;
            
            default:
                super.onSequenceEnd();
                break;
        }
    }
    
    public final boolean onCollide(Creature target, long unused) {
        target.spawnEffect();
        removeTarget(target);
        return false;
    }
}
