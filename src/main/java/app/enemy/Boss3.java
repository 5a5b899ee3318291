/*
 * Drives a spellcasting boss whose resource pool refills every tick and pays for seven special
 * sequences, 5 to 11, each of which spawns its projectiles or effects on one animation frame.
 * onRefresh checks silence and cost, and starts a sequence only when the unit is grounded and in
 * sequence 0, 1 or 2; onSequenceEnd sends each of these sequences back to 0. Skill 27 toggles a
 * mana shield through onEnter and onExit; computeBoxScore then spends pool to cut incoming damage,
 * and takeHit adds a shield projectile. Global skills 2, 3 and 7 feed attack, refill rate and the
 * shield.
 */
package app.enemy;

import app.game.Canvas2;
import app.resource.Animation;
import app.resource.MathUtil;
import app.resource.ResourceCache;
import app.game.scene.Actor;
import app.game.scene.ColorBlock;
import app.game.scene.Creature;
import app.game.scene.GameScene;
import app.game.scene.Projectile;
import app.game.scene.Unit;
import app.effect.bossthree.BossSpawnEffect;
import app.effect.bossthree.FsjnBurst;
import app.effect.bossthree.FsjnLaser;
import app.effect.bossthree.FsjnShooter;
import app.effect.bossthree.FsjnSpiral;
import app.effect.bossthree.FsjnWave;
import app.effect.bossthree.YunshiBoss;
import app.timer.CollisionBox;
import dkii.skill.GameState;
import dkii.skill.Skill;

import java.util.Vector;

public final class Boss3 extends Unit {

    // Overlay sprite offsets per frame: x, y, overlay frame
    private final byte[][] frameTable = new byte[][]{
            {-15, -32, 0}, {-14, -31, 0}, {-13, -28, 0}, {14, -32, 0},
            {5, -28, 0}, {-2, -29, 0}, {-12, -30, 0}, {-3, -29, 0},
            {7, -28, 0}, {-21, -31, 0}, {21, -34, 1}, {23, -34, 1},
            {25, -34, 1}, {-22, -41, 0}, {-21, -41, 0}, {-8, -53, 2},
            {-8, -53, 2}, {10, -37, 3}, {10, -37, 3}, {-21, -31, 0},
            {-21, -31, 0}, {-21, -31, 0}, {-20, -32, 0}, {-10, 0, 4}
    };
    private Animation weapon;
    /**
     * True while skill 27 is entered; read by takeHit and computeBoxScore.
     */
    private boolean manaShield;
    /**
     * Remaining rewinds of sequence 5: skill 20 sets it to 5 and frame 2 counts it down, giving
     * six volleys in all.
     */
    private int comboCount = 0;

    public Boss3(GameScene gs) {
        super(gs, "NT3.xma");
        Unit.setInstance(this);
        weapon = ResourceCache.getAnimation("f1.xma");
        weapon.load();
    }

    public final long getAttack() {
        // Value 0 of global skill 2 is added to 100 and passed with 100 and the base attack to
        // MathUtil.scale.
        return MathUtil.scale(100 + GameState.getSkill(2).getValue(0), 100, super.getAttack());
    }

    /**
     * There is no canAct override here; sequences 5 to 11 block only being hit, attacking and
     * moving, and other sequences defer to Unit.
     */
    public final boolean canHit() {
        switch (getSequence()) {
            default:
                return super.canHit();
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                return false;
        }
    }

    public final boolean canAttack() {
        switch (getSequence()) {
            default:
                return super.canAttack();
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                return false;
        }
    }

    public final boolean canMove() {
        switch (getSequence()) {
            default:
                return super.canMove();
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                return false;
        }
    }

    public final void levelUp() {
        super.levelUp();
        // The pool is reset on every level up, after Unit's own handling.
        resetResource();
    }

    public final void update() {
        super.update();
        // The refill per tick is 1000 plus 10 per level, e.g. 1200 at level 20; once global skill
        // 3 has a level, that amount is scaled by 100 plus its value 0, over 100.
        int cooldown = 1000 + getData().getLevel() * 10;
        if (GameState.getSkill(3).getLevel() > 0) {
            addResource((int) MathUtil.scale(100 + GameState.getSkill(3).getValue(0), 100, cooldown));
        } else {
            addResource(cooldown);
        }
    }

    public final void paint(Canvas2 g) {
        super.paint(g);
        int frameIndex = getFrames().lookup(getSequence(), getFrame());
        // As with the body sprite, a nonzero draw offset mirrors the x offset, and the lift raises
        // the weapon along with the unit.
        int drawX = getDrawOffset() == 0 ? frameTable[frameIndex][0] : -frameTable[frameIndex][0];
        weapon.draw(g, getWeaponLook(), frameTable[frameIndex][2], getX() + drawX, getY() + frameTable[frameIndex][1] - getLift(), getDrawOffset());
    }

    public final boolean onHitTarget(Creature defender, long damage) {
        // Lets Unit run its hit handling, makes the defender spawn its effect, and returns false
        // whatever Unit returned.
        super.onHitTarget(defender, damage);
        defender.spawnEffect();
        return false;
    }

    public final long takeHit(Creature attacker, CollisionBox collisionBox) {
        // While the shield is up, each hit also spawns a motionless projectile at the boss; the
        // damage is still resolved by Unit.
        if (manaShield) {
            getParent().addChild(new Projectile(this, "FSJNL2.xma", getX(), getY(), 0, 0, getDrawOffset()));
        }
        return super.takeHit(attacker, collisionBox);
    }

    public final long computeBoxScore(CollisionBox cb) {
        long damage = super.computeBoxScore(cb);
        long shieldDrain;
        // Short-circuiting leaves shieldDrain unassigned unless the shield is up; the cost is
        // value 0 of skill 7 applied to the damage, and only when the pool covers all of it is the
        // cost paid and the damage reduced by value 1 of skill 7; otherwise the hit lands in full.
        if (manaShield && getResource() >= (shieldDrain = MathUtil.scale(GameState.getSkill(7).getValue(0), 100, damage))) {
            reduceResource(shieldDrain);
            damage -= MathUtil.scale(GameState.getSkill(7).getValue(1), 100, damage);
        }
        return damage;
    }

    /**
     * Only skill 27 is handled: it turns the shield on here, and onExit turns it off.
     */
    public final void onEnter(Skill s) {
        switch (s.getIndex()) {
            case 27:
                manaShield = true;
                break;
        }
    }

    public final void onExit(Skill s) {
        switch (s.getIndex()) {
            case 27:
                manaShield = false;
                break;
        }
    }

    public final void onRefresh(Skill s) {
        // After the silence and cost checks, a pool smaller than the power only shows a floating
        // text block above the unit, and nothing is spent.
        if (s.getIndex() < 0) {
            return;
        } else if (getSilence() > 0) {
            return;
        }
        int power = s.getPower();
        if (getResource() < power) {
            getOwner().getMessageLayer().show(
                    new ColorBlock("He\u0434oc\u0442a\u0442o\u0447\u043do \u043ca\u043d\u044b",
                            getX() + MathUtil.random(-16, 16),
                            getY() + MathUtil.random(-16, 16) - 64,
                            MathUtil.random(6, 10)));
            return;
        }
        // A skill is accepted only on the ground and in sequence 0, 1 or 2; the power is then
        // deducted after the inner switch, so it is charged for whatever index reaches this point.
        if (getLift() <= 0) {
            switch (getSequence()) {
                case 0:
                case 1:
                case 2:
                    switch (s.getIndex()) {
                        case 20:
                            // Five rewinds on top of the first pass make skill 20 fire six spiral
                            // volleys.
                            comboCount = 5;
                            setSequence(5);
                            break;
                        case 21:
                            setSequence(6);
                            break;
                        case 24:
                            setSequence(7);
                            break;
                        case 25:
                            setSequence(8);
                            break;
                        case 26:
                            setSequence(9);
                            break;
                        case 28:
                            setSequence(10);
                            break;
                        case 29:
                            setSequence(11);
                            break;
                    }
                    reduceResource(power);
                    break;
            }
        }
    }

    protected final void onSequenceEnd() {
        // Each special sequence returns to sequence 0 when it ends; all others defer to Unit.
        switch (getSequence()) {
            default:
                super.onSequenceEnd();
                break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                setSequence(0);
                break;
        }
    }

    protected final void onFrameChanged(int frame) {
        switch (getSequence()) {
            case 2:
                if (frame == 1) {
                    // The basic attack hits on frame 1 with a box 20 pixels to one side: draw
                    // offset 2 puts it at -20 and any other value at +20, with height 20 above the
                    // lift.
                    int dx = getDrawOffset() == 2 ? -20 : 20;
                    CollisionBox cb = createHit(getX() + dx, getY(), getLift() + 20, 24, 8, 24, scaleByAttack(100), 4, 0, 4, 0);
                    onAttacked(cb);
                }
                break;
            case 5:
                if (frame == 2) {
                    // Each volley sends a spiral 20 pixels ahead at height 36, with up to 5
                    // degrees of random spread, plus a burst sprite 18 pixels ahead and 36 up;
                    // rewinding to frame 0 repeats the volley while comboCount lasts.
                    int dx = getDrawOffset() == 0 ? 20 : -20, dy = getY();
                    getParent().addChild(new FsjnSpiral(this, getX() + dx, dy, 36, getFlipAngle() + MathUtil.random(-5, 5)));
                    getParent().addChild(new Projectile(this, "FSJNH1BZ.xma", getX() + (getDrawOffset() == 0 ? 18 : -18), getY() - 36, 0, 0, 0));
                    if (comboCount > 0) {
                        setFrame(0);
                        comboCount--;
                    }
                }
                break;
            case 6:
                if (frame == 3) {
                    // Three rings of eight bursts at 45-degree steps; ring i uses 24 * (i + 1),
                    // i.e. 24, 48 and 72, before the shift, and the cos term is shifted one bit
                    // further, so each ring is half as tall as wide; the rings get delay and
                    // recovery values of 0, 4 and 8.
                    for (int i = 0; i < 3; i++) {
                        // Each burst is handed the owner's monster list.
                        Vector v = getOwner().getMonsterList();
                        for (int j = 0; j < 8; j++) {
                            int angle = j * 45;
                            int dx = (24 * (i + 1) * MathUtil.sin(angle)) >> 10;
                            int dy = (24 * (i + 1) * MathUtil.cos(angle)) >> 11;
                            Actor actor = new FsjnBurst(this, v, getX() + dx, getY() + dy);
                            actor.setDelay(i << 2);
                            actor.setRecovery(i << 2);
                            getParent().addChild(actor);
                        }
                    }
                }
                break;
            case 7:
                if (frame == 3) {
                    for (int i = 0; i < 5; i++) {
                        // Five shooters 32 pixels apart (i << 5 gives 0 to 128) in the facing
                        // direction, with delay and recovery values of 0, 4, 8, 12 and 16.
                        int originX = getDrawOffset() == 0 ? i << 5 : -(i << 5), originY = getY();
                        Actor actor = new FsjnShooter(this, getX() + originX, originY, getDrawOffset());
                        actor.setDelay(i << 2);
                        actor.setRecovery(i << 2);
                        getParent().addChild(actor);
                    }
                }
                break;
            case 8:
                if (frame == 5) {
                    for (int i = 0; i < 6; i++) {
                        // Six waves 28 pixels apart, from 0 to 140, each moved up to 12 pixels at
                        // random vertically, with delays rising in steps of 4.
                        int originX = getDrawOffset() == 0 ? (i * 28) : -(i * 28), originY = getY();
                        Actor actor = new FsjnWave(this, getX() + originX, originY + MathUtil.random(-12, 12), getDrawOffset());
                        actor.setDelay(i << 2);
                        actor.setRecovery(i << 2);
                        getParent().addChild(actor);
                    }
                }
                break;
            case 9:
                if (frame == 2) {
                    // Three lasers 120 degrees apart from a random start; for example, 30 gives
                    // 30, 150 and 270.
                    int angle = MathUtil.random(360);
                    for (int i = 0; i < 3; i++) {
                        FsjnLaser fsjnLaser = new FsjnLaser(this, getX(), getY(), angle + i * 120);
                        getParent().addChild(fsjnLaser);
                    }
                }
                break;
            case 10:
                if (frame == 5) {
                    BossSpawnEffect spawnEffect = new BossSpawnEffect(this, 8);
                    getParent().addChild(spawnEffect);
                }
                break;
            case 11:
                if (frame == 9) {
                    // Eight YunshiBoss actors are scattered within 96 by 32 pixels of the unit,
                    // all at angle 135 when the draw offset is 0 and 45 otherwise, with delays 0
                    // to 28 in steps of 4.
                    int angle = getDrawOffset() == 0 ? 135 : 45;
                    for (int i = 0; i < 8; i++) {
                        Actor actor = new YunshiBoss(this,
                                getX() + MathUtil.random(-96, 96),
                                getY() + MathUtil.random(-32, 32),
                                angle);
                        actor.setDelay(i << 2);
                        actor.setRecovery(i << 2);
                        getParent().addChild(actor);
                    }
                }
                break;
        }
    }

}
