/*
 * The laser orbits its start point along a widening spiral. Each update places it at the current
 * radius and angle, then grows the radius by one and advances the angle by speed/4, while speed
 * falls by one per update from 100. Sequence 0 leads into sequence 1, which loops and registers a
 * hit on every frame change, and the effect becomes unselectable when sequence 2 ends. The switch
 * from 1 to 2 comes when speed drops below 20, or sooner if collisions have used up the counter
 * seeded from skill 6.
 */
package app.effect.bossthree;

import app.game.scene.Creature;
import app.game.scene.Unit;
import app.resource.MathUtil;
import dkii.e.effect.TargetedEffect;
import dkii.skill.GameState;

/**
 * Effect that spirals outward from its origin
 */
public final class FsjnLaser extends TargetedEffect {
    private int originX, originY;
    private int radius, angle, speed;
    private int lifeCounter;
    
    public FsjnLaser(Creature owner, int startX, int startY, int angle) {
        super(owner, "FSJNL1k.xma");
        setPosition(startX, startY);
        setLift(32);
        this.originX = startX;
        this.originY = startY;
        this.angle = angle;
        this.radius = 32;
        this.speed = 100;
        // This counter holds the collisions left; onCollide decrements it and update checks it
        // against zero.
        this.lifeCounter = GameState.getSkill(6).getValue(0);
    }
    
    public final void update() {
        super.update();
        
        setPosition(originX + (radius * MathUtil.cos(angle) >> 10),
            originY + (radius * MathUtil.sin(angle) >> 11));
        
        radius++;
        // Integer division makes the angle step shrink: 25 at speed 100, 5 at speed 20, and 0 once
        // speed is between 3 and 0.
        angle += speed / 4;
        
        // Both branches only move sequence 1 to 2. An effect still in sequence 0 moves on to 1
        // first and is switched on a later update.
        if (speed < 20) {
            if (getSequence() == 1) {
                setSequence(2);
            }
        } else if (lifeCounter <= 0) {
            if (getSequence() == 1) {
                setSequence(2);
            }
        }
        
        speed--;
    }
    
    public final void onSequenceEnd() {
        switch (getSequence()) {
            case 0:
                setSequence(1);
                break;
            
            case 1:
                // Repeat the looping sequence
                setFrame(0);
                break;
            
            case 2:
                setSelectable(false);
                break;
        }
    }
    
    protected final void onFrameChanged(int frame) {
        switch (getSequence()) {
            case 1:
                // The hit uses skill 6's second value, while lifeCounter was seeded from the
                // first.
                short damage = GameState.getSkill(6).getValue(1);
                addCollisionBox(((Unit) getCreature()).createHitWithBonus(getX(), getY(),
                    getLift(), 16, 8, 16,
                    0, 0,
                    getCreature().scaleByAttack(damage),
                    6, 0, 4, 0));
                break;
        }
    }
    
    public final boolean onCollide(Creature target, long unused) {
        target.spawnEffect();
        lifeCounter--;
        return false;
    }
}
