/*
 * Drives a boss unit that reacts to skill events by toggling arrow-element flags, spends a shared
 * resource pool on special sequences and timed buffs, and spawns effects on particular animation
 * frames. Entering and exiting skills sets the fire, ice and poison flags, which are later copied
 * onto each ArrowBarrage. onRefresh pays for a skill and then either turns on the enraged or
 * empowered buff or starts sequence 5 or 6. While a buff is on, update drains the pool each tick
 * until it is empty and then clears both buffs; with no buff, it refills the pool on a timer. The
 * can* checks lock the unit out during sequences 5 and 6, and onSequenceEnd returns those
 * sequences to 0.
 */
package app.enemy;

import app.game.Canvas2;
import app.resource.Animation;
import app.resource.MathUtil;
import app.resource.ResourceCache;
import app.game.scene.Actor;
import app.game.scene.ColorBlock;
import app.game.scene.GameScene;
import app.game.scene.Unit;
import dkii.e.effect.FollowEffect;
import app.effect.bossone.ArrowBarrage;
import app.effect.bossone.BurstMax;
import app.effect.bossone.DgShooter;
import app.effect.bossone.RisingHxEffect;
import dkii.skill.GameState;
import dkii.skill.Skill;

public final class Boss2 extends Unit {

    // Overlay sprite offsets per frame: x, y, overlay frame
    private final byte[][] frameTable = new byte[][]{
            {1, -18, 5}, {1, -17, 5}, {1, -16, 5}, {1, -16, 5},
            {-10, -20, 6}, {-9, -22, 6}, {-7, -20, 6}, {-11, -21, 6},
            {-9, -22, 6}, {-7, -20, 6}, {0, -19, 4}, {-3, -20, 6},
            {-2, -46, 12}, {17, -40, 14}, {21, -30, 0}, {19, -30, 0},
            {18, -29, 16}, {18, -29, 0}, {-10, -20, 6}, {14, -29, 2},
            {-20, -29, 8}, {10, -27, 8}, {3, -5, 4},   {-15, -20, 8},
            {-2, -39, 12}, {17, -27, 0}, {-5, -4, 4},   {21, -6, 2},
            {22, -4, 17}, {13, -21, 3}, {13, -21, 3}, {12, -21, 3},
            {10, -9, 3}, {8, -9, 3}
    };
    /**
     * Second animation drawn over the body in paint; it is fetched and loaded once, in the
     * constructor.
     */
    private Animation weapon;
    /**
     * Counts down the ticks between pool refills while no buff is active; see update.
     */
    private int regenTimer;
    /**
     * The three arrow flags follow skills 10, 11 and 12 being entered and exited; enraged and
     * empowered are bought in onRefresh and cleared by update once the pool is no longer positive.
     */
    private boolean fireArrows, iceArrows, poisonArrows, enraged, empowered;
    /**
     * Advances only while a buff runs and the pool is positive; its parity decides which buff
     * spawns a rising effect on that tick.
     */
    private int tickCount;

    public Boss2(GameScene gs) {
        super(gs, "NT2-2.xma");
        Unit.setInstance(this);
        weapon = ResourceCache.getAnimation("G1.xma");
        weapon.load();
    }

    public final int getKind() {
        return 2;
    }

    /**
     * Only skill indices 10, 11 and 12 matter; any other index leaves every flag unchanged, and
     * onExit clears the same flags, so each flag tracks whether its skill is currently entered.
     */
    public final void onEnter(Skill skill) {
        switch (skill.getIndex()) {
            case 10:
                fireArrows = true;
                break;
            case 11:
                iceArrows = true;
                break;
            case 12:
                poisonArrows = true;
                break;
        }
    }

    public final void onExit(Skill skill) {
        switch (skill.getIndex()) {
            case 10:
                fireArrows = false;
                break;
            case 11:
                iceArrows = false;
                break;
            case 12:
                poisonArrows = false;
                break;
        }
    }

    public final long getAttack() {
        // While empowered, the base attack is passed to MathUtil.scale with 130 and 100; otherwise
        // the data value is returned unchanged.
        if (empowered) {
            return MathUtil.scale(130, 100, getData().getAttack());
        }
        return getData().getAttack();
    }

    /**
     * Each active buff drains 5000 per tick, so both together drain 10000; enraged spawns a type 0
     * rising effect on odd ticks and empowered spawns a type 1 effect on even ticks, so with both
     * on, one effect appears every tick.
     */
    public final void update() {
        super.update();
        if (enraged || empowered) {
            // Upkeep runs only while the pool is positive; once it reaches zero or below, the else
            // branch drops both buffs on the next tick.
            if (getResource() > 0) {
                if (enraged) {
                    if (tickCount % 2 == 1) {
                        getParent().addChild(new RisingHxEffect(this,
                                getX() + MathUtil.random(-24, 24),
                                getY() + MathUtil.random(-4, 4),
                                MathUtil.random(32), 0));
                    }
                    reduceResource(5000L);
                }
                if (empowered) {
                    if (tickCount % 2 == 0) {
                        getParent().addChild(new RisingHxEffect(this,
                                getX() + MathUtil.random(-24, 24),
                                getY() + MathUtil.random(-4, 4),
                                MathUtil.random(32), 1));
                    }
                    reduceResource(5000L);
                }
                tickCount++;
            } else {
                enraged = false;
                empowered = false;
            }
        } else {
            // Without a buff, the pool gains 100000 on every 21st tick: regenTimer starts at 0, so
            // the first tick refills and sets it to 20, and 20 more ticks count it down before the
            // next refill.
            if (regenTimer > 0) {
                regenTimer--;
            } else {
                regenTimer = 20;
                addResource(100000);
            }
        }
    }

    public final long getEvadeRate() {
        // While empowered, value 0 of global skill 7, times 100, is added to the evade rate;
        // getResistCap does the same with skill 8.
        return super.getEvadeRate() + (empowered ? GameState.getSkill(7).getValue(0) * 100 : 0);
    }

    public final long getResistCap() {
        return super.getResistCap() + (empowered ? GameState.getSkill(8).getValue(0) * 100 : 0);
    }

    public final void paint(Canvas2 g) {
        super.paint(g);
        // Maps the current sequence and frame to a frameTable row; when the draw offset is not 0,
        // the x offset is negated, and subtracting the lift keeps the weapon on the body while the
        // unit is airborne.
        int frameIndex = getFrames().lookup(getSequence(), getFrame());
        int drawX = getDrawOffset() == 0 ? frameTable[frameIndex][0] : -frameTable[frameIndex][0];
        weapon.draw(g, getWeaponLook(), frameTable[frameIndex][2], getX() + drawX, getY() + frameTable[frameIndex][1] - getLift(), getDrawOffset());
    }

    /**
     * Sequences 5 and 6 are the two paid special moves; during them, this check and canHit,
     * canAttack and canMove all return false, and every other sequence defers to Unit.
     */
    public final boolean canAct() {
        switch (getSequence()) {
            default:
                return super.canAct();
            case 5:
            case 6:
                return false;
        }
    }

    public final boolean canHit() {
        switch (getSequence()) {
            default:
                return super.canHit();
            case 5:
            case 6:
                return false;
        }
    }

    public final boolean canAttack() {
        switch (getSequence()) {
            default:
                return super.canAttack();
            case 5:
            case 6:
                return false;
        }
    }

    public final boolean canMove() {
        switch (getSequence()) {
            default:
                return super.canMove();
            case 5:
            case 6:
                return false;
        }
    }

    public final void tryAttack() {
        // Only an idle unit in sequence 0 or 1 starts the basic attack, sequence 2; any other
        // state ignores the request.
        if (!isIdle()) {
            return;
        }
        switch (getSequence()) {
            case 0:
            case 1:
                setSequence(2);
                break;
        }
    }

    public final void onRefresh(Skill skill) {
        // Skills below index 10, and every skill while silenced, are ignored; otherwise the cost
        // is the skill's power, and a pool below it only shows a floating text block at a random
        // spot about 64 pixels above the unit.
        if (skill.getIndex() < 10) {
            return;
        } else if (getSilence() > 0) {
            return;
        }
        int power = skill.getPower();
        if (getResource() < power) {
            getOwner().getMessageLayer().show(
                    new ColorBlock("He\u0434oc\u0442a\u0442o\u0447\u043do \u044d\u043dep\u0433\u0438\u0438",
                            getX() + MathUtil.random(-16, 16),
                            getY() + MathUtil.random(-16, 16) - 64,
                            MathUtil.random(6, 10)));
            return;
        }
        // Indices 16 and 19 charge only when the unit is grounded and in sequence 0, 1 or 2, so a
        // refused move costs nothing; 17 and 18 always charge and turn on their buff, even when it
        // is already on.
        switch (skill.getIndex()) {
            case 16:
                if (getLift() <= 0) {
                    switch (getSequence()) {
                        case 0:
                        case 1:
                        case 2:
                            reduceResource(skill.getPower());
                            setSequence(5);
                            break;
                    }
                }
                break;
            case 17:
                enraged = true;
                reduceResource(skill.getPower());
                break;
            case 18:
                empowered = true;
                reduceResource(skill.getPower());
                break;
            case 19:
                if (getLift() <= 0) {
                    switch (getSequence()) {
                        case 0:
                        case 1:
                        case 2:
                            reduceResource(skill.getPower());
                            setSequence(6);
                            break;
                    }
                }
                break;
        }
    }

    protected final void onSequenceEnd() {
        switch (getSequence()) {
            case 5:
                setSequence(0);
                break;
            case 6:
                // An airborne unit is put back to frame 9 each time sequence 6 ends, so that
                // stretch repeats until the lift reaches zero and the unit returns to sequence 0.
                if (getLift() > 0) {
                    setFrame(9);
                } else {
                    setSequence(0);
                }
                break;
            default:
                super.onSequenceEnd();
                break;
        }
    }

    protected final void onFrameChanged(int frame) {
        switch (getSequence()) {
            case 2:
                // When enraged, the basic attack jumps from frame 1 to frame 4, skipping frames 2
                // and 3; at frame 6 it releases an ArrowBarrage that carries the current element
                // flags, and an enraged unit calls setStep(100) there as well as at frame 5.
                if (frame == 1) {
                    if (enraged) {
                        setFrame(4);
                    }
                } else if (frame == 5) {
                    setStep(100);
                } else if (frame == 6) {
                    ArrowBarrage ab = new ArrowBarrage(this, getX(), getY(), 28, getDrawOffset(), MathUtil.random(20, 24));
                    ab.setFlags(fireArrows, iceArrows, poisonArrows);
                    getParent().addChild(ab);
                    if (enraged) {
                        setStep(100);
                    }
                }
                break;
            case 5:
                if (frame == 1) {
                    // On frame 1, sequence 5 pushes the unit opposite its facing (flip angle plus
                    // 180) and slides it; on frame 13 it adds a follow effect and a DgShooter, and
                    // on frame 14 it sways the scene.
                    pushBack(4, getFlipAngle() + 180, 1);
                    slide(8, 2);
                } else if (frame == 13) {
                    getParent().addChild(new FollowEffect(this, 0, -30, 6, getDrawOffset()));
                    getParent().addChild(new DgShooter(this, getX(), getY(), 28, getDrawOffset()));
                } else if (frame == 14) {
                    getScene().setSway(4, 1);
                }
                break;
            case 6:
                if (frame == 1) {
                    slide(20, 1);
                } else if (frame == 6) {
                    // Clears any push and places one BurstMax on the unit, then three more at
                    // random spots within 80 by 20 pixels; 4 + (i << 2) gives them delay and
                    // recovery values of 4, 8 and 12.
                    clearPush();
                    getParent().addChild(new BurstMax(this, getX(), getY(), getLift() + 12, getDrawOffset()));
                    for (int i = 0; i < 3; i++) {
                        Actor actor = new BurstMax(this,
                                getX() + MathUtil.random(-80, 80),
                                getY() + MathUtil.random(-20, 20),
                                getLift() + 12, getDrawOffset());
                        actor.setDelay(4 + (i << 2));
                        actor.setRecovery(4 + (i << 2));
                        getParent().addChild(actor);
                    }
                } else if (frame == 9) {
                    // Slides back slightly on frame 9, the same frame at which onSequenceEnd holds
                    // an airborne unit.
                    slide(-4, 1);
                }
                break;
        }
    }

}
