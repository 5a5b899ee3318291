/*
 * The spawner moves through sequence 7 at 16 units per update. On each update, before it moves, it
 * drops one StoneEffect and one SmockEffect, each jittered by up to 8 units around its current
 * spot. Every frame change registers a hit scaled from skill 2, but only while a creature is
 * present. A collision sets delay to 1 and shakes the scene, and the spawner becomes unselectable
 * when its sequence ends.
 */
package app.effect.bosstwo;

import app.game.scene.Creature;
import app.game.scene.Unit;
import app.resource.MathUtil;
import dkii.e.effect.SmockEffect;
import dkii.e.effect.StoneEffect;
import dkii.e.effect.TargetedEffect;
import dkii.skill.GameState;

/**
 * Projectile that leaves stone and smoke effects behind as it moves
 */
public final class DgSpawner extends TargetedEffect {
    
    public DgSpawner(Creature owner, int startX, int startY, int direction) {
        super(owner, "dg111.xma");
        setLift(30);
        setSequence(7);
        setPosition(startX, startY);
        setDrawOffset(direction);
        refreshTargets();
    }
    
    public final void update() {
        super.update();
        
        // The stone's angle is 0 when facing offset 2, which moves left by 16 below, and 180 for
        // any other offset.
        int angle = getDrawOffset() == 2 ? 0 : 180;
        StoneEffect stone = new StoneEffect(getCreature(),
            getX() + MathUtil.random(-8, 8), 
            getY() + MathUtil.random(-8, 8),
            angle, MathUtil.random(4, 8), MathUtil.random(4, 8));
        getParent().addChild(stone);
        
        getParent().addChild(new SmockEffect(getCreature(),
            getX() + MathUtil.random(-8, 8),
            getY() + MathUtil.random(-8, 8)));
        
        // Offset 2 moves left and any other offset moves right. This happens after the stone and
        // smoke have been placed, so they sit at the position before the move.
        moveBy(getDrawOffset() == 2 ? -16 : 16, 0);
    }
    
    public final void onFrameChanged(int frame) {
        // The cast to Unit and the call to scaleByAttack both need the creature, so no hit is
        // added while it is null.
        if (getCreature() != null) {
            short damage = GameState.getSkill(2).getValue(0);
            addCollisionBox(((Unit) getCreature()).createHit(getX(), getY(),
                getLift(), 32, 16, 32,
                getCreature().scaleByAttack(damage), 8, 2, 4, 0));
        }
    }
    
    public final void onSequenceEnd() {
        setSelectable(false);
    }
    
    public final boolean onCollide(Creature target, long damage) {
        target.spawnEffect();
        setDelay(1);
        getScene().setSway(2, 0);
        return false;
    }
}
