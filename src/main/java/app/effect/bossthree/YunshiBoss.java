/*
 * The object falls from a random starting distance of 320 to 400. That distance sets both its
 * horizontal offset from originX, through cos, and its lift, through sin, so shrinking it brings
 * the object down and inward while y stays fixed. Each update cuts the distance by a step that
 * grows 4, 5, 6 and so on, clamped at 16, and leaves a drifting particle behind. Once the distance
 * sits at 16, it registers one large hit scaled from skill 9, shakes the scene, and becomes
 * unselectable. It also scatters eight still particles and adds two BZMAX projectiles, one to its
 * parent and one to the owner's effects.
 */
package app.effect.bossthree;

import app.game.scene.Actor;
import app.game.scene.Creature;
import app.game.scene.Projectile;
import app.game.scene.Unit;
import app.resource.MathUtil;
import dkii.e.effect.TargetedEffect;
import dkii.skill.GameState;

/**
 * Object that falls along an angle, leaves particles behind and hits an area when it lands
 */
public final class YunshiBoss extends TargetedEffect {
    private int distance;
    private int originX;
    private int angle;
    private int stepCount;
    
    public YunshiBoss(Creature owner, int originX, int originY, int angle) {
        super(owner, "yunshi.xma");
        this.originX = originX;
        this.angle = angle;
        this.distance = MathUtil.random(320, 400);
        
        // Adjust Y position based on screen bounds
        if (originY < 0) {
            originY += 64;
        } else if (originY > getOwner().getMonsters().getHeight()) {
            originY -= 64;
        }
        
        setPosition(originX + (distance * MathUtil.cos(angle) >> 10),
            originY);
        setLift(distance * MathUtil.sin(angle) >> 10);
        // Angle 135 gives draw offset 0 and any other angle gives 2. The same test picks the trail
        // particles' angle range in update.
        setDrawOffset(angle == 135 ? 0 : 2);
        stepCount = 4;
    }
    
    public final void update() {
        super.update();
        
        if (distance > 16) {
            // Starting from 320, for example, the distance runs 316, 311, 305 and so on. Math.max
            // stops it at exactly 16, and the landing branch runs on the next update.
            distance = Math.max(16, distance - stepCount);
            setPosition(originX + (distance * MathUtil.cos(angle) >> 10), getY());
            setLift(distance * MathUtil.sin(angle) >> 10);
            stepCount++;
            
            // Trail particles take a random angle of 200 to 250 when angle is 135, or 290 to 340
            // otherwise. Their step is 8 and their rise is 1, so they drift outward and climb.
            getOwner().getEffects().addChild(new YanwuParticle(getCreature(),
                getX(), getY(), getLift(), 8,
                angle == 135 ? MathUtil.random(200, 250) : MathUtil.random(290, 340),
                1));
        } else {
            short damage = GameState.getSkill(9).getValue(0);
            long dmg = getCreature().scaleByAttack(damage);
            
            // The same scaled damage fills all three damage arguments.
            addCollisionBox(((Unit) getCreature()).createHitWithBonus(getX(), getY(),
                0, 64, 32, 64, dmg, dmg, dmg, 2, 4, 4, 20));
            
            getScene().setSway(6, 1);
            setSelectable(false);
            
            // These are the landing point, saved once and shared by all the particles and
            // projectiles spawned below.
            int centerX = getX(), centerY = getY();
            int spawnDist, angle2;
            
            for (int i = 0; i < 4; i++) {
                angle2 = MathUtil.random(360);
                spawnDist = MathUtil.random(16, 32);
                
                for (int j = 0; j < 2; j++) {
                    // For j = 0, the particle sits at the centre with lift 0 and delay 0. For j =
                    // 1, it sits spawnDist out along angle2 with half the vertical spread, lift 24
                    // and delay 1. stepSize is 0, so neither of them moves.
                    Actor p = new YanwuParticle(getCreature(),
                        centerX + (spawnDist * j * MathUtil.cos(angle2) >> 10),
                        centerY + (spawnDist * j * MathUtil.sin(angle2) >> 11),
                        j * 24, 0, 0);
                    p.setDelay(j);
                    p.setRecovery(j);
                    getParent().addChild(p);
                }
            }
            
            getParent().addChild(new Projectile(getCreature(), "BZMAX.xma", 
                centerX, centerY, 0, 0, 0));
            getOwner().getEffects().addChild(new Projectile(getCreature(), 
                "BZMAX.xma", centerX, centerY, 0, 1, 0));
        }
    }
    
    public final void onSequenceEnd() {
        // Rewinding the frame keeps the current sequence looping for as long as the object falls.
        setFrame(0);
    }
    
    public final boolean onCollide(Creature target, long unused) {
        target.spawnEffect();
        return false;
    }
}
