package app.effect.bossone;

import app.game.scene.Creature;
import app.game.scene.Projectile;
import app.game.scene.Unit;
import app.timer.CollisionBox;
import app.resource.MathUtil;
import dkii.e.effect.TargetedEffect;
import dkii.skill.GameState;

/**
 * Arrow projectile that can apply up to three extra skill hits
 */
public final class ArrowBarrage extends TargetedEffect {
    /**
     * Horizontal step per update. A speed of zero stops the arrow on its next update.
     */
    private int speed;
    /**
     * liftSpeed starts at 4 and loses gravity each update, so lift runs 32, 35, 37, 38, 38, 37 ...
     * 10, 2, -7, which is about 14 moves.
     */
    private int liftSpeed;
    private int gravity;
    private boolean fireActive;
    private boolean iceActive;
    private boolean poisonActive;
    
    /**
     * Creates an arrow flying at the given speed
     */
    public ArrowBarrage(Creature owner, int x, int y, int unused, int direction, int speed) {
        super(owner, "arrow_comm.xma");
        setPosition(x, y);
        setLift(28);
        setDrawOffset(direction);
        this.speed = speed;
        this.gravity = 1;
        this.liftSpeed = 4;
    }
    
    /**
     * Each flag enables one extra hit in onCollide. A flag is cleared once its chance effect
     * fires, so each effect fires at most once per arrow.
     */
    public final void setFlags(boolean fire, boolean ice, boolean poison) {
        this.fireActive = fire;
        this.iceActive = ice;
        this.poisonActive = poison;
    }
    
    public final void update() {
        super.update();
        
        // Off screen
        if (getX() <= 0 || getX() >= getParent().getWidth()) {
            setSelectable(false);
            return;
        }
        
        // This is checked before moving, so the last move can leave lift negative and still adds
        // one hit box.
        if (speed == 0 || getLift() <= 0) {
            setSelectable(false);
            return;
        }
        
        // Draw offset 2 means travelling toward smaller x.
        moveBy(getDrawOffset() == 2 ? -speed : speed, 0);
        setLift(getLift() + liftSpeed);
        liftSpeed -= gravity;
        
        // Small collision box
        addCollisionBox(((Unit) getCreature()).createHit(getX(), getY(), 
            getLift(), 20, 6, 4, 
            getCreature().getAttack(), 2, 0, 1, 0));
    }
    
    protected final void onSequenceEnd() {
    }
    
    public final boolean onCollide(Creature target, long damage) {
        target.spawnEffect();
        getCreature().onHitTarget(target, damage);
        
        // First extra hit: damage from skill 0, with a chance of a follow-up blast
        if (fireActive) {
            long fireDmg = MathUtil.scale(
                GameState.getSkill(0).getValue(0), 100L, damage);
            CollisionBox fire = new CollisionBox(getCreature(),
                0, 0, 0, 0, 0, 0,
                0, fireDmg, 0, 0,
                0, 0, 0, 0, 0, 0);
            target.takeHit(getCreature(), fire);
                
            // The blast box reuses fireDmg. Clearing fireActive stops later collisions, including
            // those from this blast box, from adding fire damage again.
            if (MathUtil.random(100) < 10) {
                getParent().addChild(new Projectile(getCreature(),
                    "effect_bosssiwang.xma", target.getX(), target.getY() + 1,
                    getLift(), 0, getDrawOffset()));
                addCollisionBox(new CollisionBox(getCreature(),
                    target.getX(), target.getY(), getLift() + 16,
                    32, 16, 16,
                    fireDmg, 0, 0, 0,
                    0, 0, 0, 0, 0, 0));
                fireActive = false;
            }
        }
        
        // Second extra hit: damage from skill 1, with a chance to freeze the target
        if (iceActive) {
            long iceDmg = MathUtil.scale(
                GameState.getSkill(1).getValue(0), 100L, damage);
            CollisionBox ice = new CollisionBox(getCreature(),
                0, 0, 0, 0, 0, 0,
                0, 0, iceDmg, 0,
                0, 0, 0, 0, 0, 0);
            target.takeHit(getCreature(), ice);
                
            if (MathUtil.random(100) < 20) {
                // The flag is cleared on a successful roll even when the target cannot be frozen.
                if (target.canAttack()) {
                    target.freeze(20);
                }
                iceActive = false;
            }
        }
        
        // Third extra hit: damage from skill 1, with a chance to knock the target back
        if (poisonActive) {
            long poisonDmg = MathUtil.scale(
                GameState.getSkill(1).getValue(0), 100L, damage);
            CollisionBox poison = new CollisionBox(getCreature(),
                0, 0, 0, 0, 0, 0,
                0, 0, 0, poisonDmg,
                0, 0, 0, 0, 0, 0);
            target.takeHit(getCreature(), poison);
            
            if (MathUtil.random(100) < 10) {
                if (target.canAttack()) {
                    // Angle 0 when the target is right of the owner and 180 otherwise, so the
                    // target is pushed away from the owner.
                    target.pushBack(8, 
                        target.getX() > getCreature().getX() ? 0 : 180, 1);
                    target.slide(2, 1);
                }
                poisonActive = false;
            }
        }
        
        // Returning false keeps the arrow alive so it can hit further targets.
        if (rollChance()) {
            return false;
        }
        
        setSelectable(false);
        return true;
    }
    
    /**
     * This rolls independently of the roll in onCollide.
     */
    public final boolean shouldRemoveOnHit() {
        if (rollChance()) {
            return false;
        }
        
        setSelectable(false);
        return true;
    }
    
    /**
     * Pierce roll. Skill 3 value 0 is the percent chance, tested against random(100). With skill 3
     * at level 0 it is always false, so the arrow ends on its first hit.
     */
    private static boolean rollChance() {
        if (GameState.getSkill(3).getLevel() > 0) {
            short chance = GameState.getSkill(3).getValue(0);
            return MathUtil.random(100) < chance;
        }
        return false;
    }
}
