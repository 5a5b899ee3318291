package app.game.scene;

import app.game.Canvas2;
import app.geom.Rect;
import app.resource.MathUtil;
import app.resource.ResourceCache;
import app.scene.AnimatedNode;
import app.scene.Group;
import dkii.e.effect.HitEffect;
import dkii.e.effect.SmockEffect;
import app.timer.CollisionBox;
import dkii.d.sprite.ExpiringGlyphRow;
import dkii.d.sprite.FallingSprite;
import dkii.d.sprite.LargeGlyph;

/**
 * Actor with health, damage handling and hit reactions.
 *
 * <p>Key features:</p>
 * <ul>
 *   <li>Health with a maximum and healing</li>
 *   <li>Damage computed from the collision box's four damage fields and this creature's resistances</li>
 *   <li>Push, slide, stun, effect and freeze states</li>
 *   <li>Position clamped to the parent's bounds</li>
 * </ul>
 */
public class Creature extends Actor {
    /** Level passed to {@link #getDamageFor} when this creature attacks. */
    private int level;
    /** Stun countdown: while positive, this creature is not idle. */
    private int stunTimer;
    /** Effect countdown: while positive, this creature displays a visual effect. */
    private int effectTimer;
    /** Current health of this creature. */
    private long health;
    /** Freeze countdown: while positive, push movement and lift changes pause. */
    private int frozenTimer;
    /** Overlay sprite drawn while the effect timer is positive. */
    private AnimatedNode effectSprite;
    /** Overlay sprite drawn while frozen. */
    private AnimatedNode freezeSprite;
    /** Active push power, angle and decay. */
    private int pushPower;
    private int pushAngle;
    private int pushDecay;
    /** Active vertical lift speed and decay (for impact bounce). */
    private int slideSpeed;
    private int slideDecay;

    public Creature(GameScene owner, String animFile) {
        super(owner, animFile);
        effectSprite = new AnimatedNode(ResourceCache.getAnimation("ZTYUN.xma"));
        freezeSprite = new AnimatedNode(ResourceCache.getAnimation("ZTICE.xma"));
    }

    /**
     * Applies push movement and vertical lift decay.
     */
    public final void updatePhysics() {
        if (pushPower != 0) {
            int jitterX = MathUtil.random(-12, 12);
            int jitterY = MathUtil.random(-6, 6);
            // Smoke appears only for pushes of power 4 or more in either direction, and only while
            // on the ground.
            if (Math.abs(pushPower) >= 4 && getLift() <= 0) {
                // Heavy hit: spawn a smoke puff at offset position
                getParent().addChild(new SmockEffect(this, getX() + jitterX, getY() + jitterY));
            }
            // The vertical shift is one step larger, so dy is half of what dx would be for the
            // same trig value. If cos returned 1024, a power of 8 would give dx 8.
            int dx = pushPower * MathUtil.cos(pushAngle) >> 10;
            int dy = pushPower * MathUtil.sin(pushAngle) >> 11;
            // Freezing stops movement, but the power below still decays.
            if (frozenTimer <= 0) {
                this.moveBy(dx, dy);
            }
            // Power decays only on the ground, so a push keeps full strength while lifted. A
            // negative power is never reduced here.
            if (getLift() <= 0 && pushPower > 0) {
                pushPower = Math.max(pushPower - pushDecay, 0); // clamps to 0 when decay > power
            }
        }
        if (getLift() > 0) {
            Creature creature = this;
            if (creature.frozenTimer <= 0) {
                // The lift grows by the current speed and then the speed drops by the decay. After
                // slide(6, 1), the lift goes 6, 12, 17, 21 and so on until the speed turns
                // negative and the lift comes back to 0.
                creature.setLift(Math.max(0, creature.getLift() + creature.slideSpeed));
                creature.slideSpeed -= creature.slideDecay;
                // Landing while in sequence 3 switches to sequence 4.
                if (creature.getSequence() == 3 && getLift() <= 0) {
                    creature.setSequence(4);
                }
            }
        }
    }

    /** Cancels push, slide, freeze, stun and effect states. */
    public final void resetMotion() {
        pushPower = 0;
        pushAngle = 0;
        pushDecay = 0;
        slideDecay = 0;
        slideSpeed = 0;
        frozenTimer = 0;
        stunTimer = 0;
        effectTimer = 0;
    }

    /** Clears only push/slide state, leaving stun and freeze intact. */
    public final void clearPush() {
        pushPower = 0;
        pushAngle = 0;
        pushDecay = 0;
        slideDecay = 0;
        slideSpeed = 0;
    }

    /** Sets the value returned by {@link #getLevel()}. */
    public final void setLevel(int level) {
        this.level = level;
    }

    public final int getLeft() {
        return getX() - getWidth2();
    }

    public final int getTop() {
        return getY() - getHeight2();
    }

    /** Stub: horizontal extent used for the shadow and hitbox. */
    public int getWidth2() {
        return 0;
    }

    /** Stub: vertical extent used for the shadow and hitbox. */
    public int getHeight2() {
        return 0;
    }

    /** Stub: sprite height used to place effects and numbers. */
    public int getSpriteHeight() {
        return 0;
    }

    /** Returns the hitbox geometry for collision checks (expanded by 4px). */
    public final Rect getBounds() {
        // Width and height are treated as half-extents around (x, y). The box adds 4 px on each
        // side horizontally and 2 px vertically.
        return new Rect(getLeft() - 4, getTop() - 2, getWidth2() + 8, getHeight2() + 4);
    }

    /** Returns the value set by {@link #setLevel(int)}. */
    public int getLevel() {
        return level;
    }

    /** Stub: returns 0. */
    public int getProgress() {
        return 0;
    }

    /**
     * Spawns a hit-effect at a random offset around this creature.
     * The effect is added to the scene's message layer.
     */
    public final void spawnEffect() {
        int halfWidth = getWidth2() >> 1;
        int halfHeight = getSpriteHeight() >> 1;
        HitEffect effect = new HitEffect(this, 0, getX() + MathUtil.random(-halfWidth, halfWidth), getY() + MathUtil.random(-halfHeight, halfHeight) - getSpriteHeight());
        getOwner().getMessageLayer().addChild(effect);
    }

    /** Resets health to the maximum value. */
    public final void resetHealth() {
        this.health = getMaxHealth();
    }

    /**
     * Adds a falling status icon near this creature to its parent.
     */
    public final void showStatusIcon() {
        Group parent = getParent();
        int falloff = getX() + MathUtil.random(-16, 16);
        int altitude = getY() + 1;
        int duration = getSpriteHeight() >> 1;
        parent.addChild(new FallingSprite(3, falloff, altitude, duration));
    }

    /**
     * Returns true when this creature is idle and in sequence 0 or 1.
     */
    public final boolean isIdleState() {
        if (isIdle() && (getSequence() == 0 || getSequence() == 1)) {
            return true;
        }
        return false;
    }

    /**
     * Returns the remaining freeze frames.
     */
    public final int getFrozenTimer() {
        return frozenTimer;
    }

    /** Stub: returns 0. */
    public long getRegen() {
        return 0L;
    }

    /** Stub: returns 0. */
    public long getMaxRegen() {
        return 0L;
    }

    /** Stub: value returned by {@link #getDamageFor(int)}. */
    public long getBaseDamage() {
        return 0L;
    }

    /** Stub: raises the roll range when this creature owns an attacking box. */
    public long getBaseSpeed() {
        return 0L;
    }

    public boolean isIdle() {
        if (stunTimer <= 0 && effectTimer <= 0 && getLift() <= 0) {
            return true;
        }
        return false;
    }

    public boolean isAlive() {
        // A creature at zero health still counts as alive while lifted, so it finishes its fall
        // before it can die.
        if (getHealth() <= 0 && getLift() <= 0) {
            return false;
        }
        return true;
    }

    /** Returns true; override for creatures that are immune to stun. */
    public boolean canBeStunned() {
        return true;
    }

    /** Returns true; override for creatures that cannot be frozen. */
    public boolean canFreeze() {
        return true;
    }

    /** Returns true if this creature is idle, in idle animation state, and not frozen. */
    public boolean canStartAction() {
        if (isIdle() && (getSequence() == 0 || getSequence() == 1) && frozenTimer <= 0) {
            return true;
        }
        return false;
    }

    public void paint(Canvas2 canvas) {
        if (isVisible()) {
            canvas.setColor(0);
            // The shadow is an ellipse at ground level, not raised by lift, with radii getWidth2
            // and getHeight2.
            canvas.fillArc(getX() - getWidth2(), getY() - getHeight2(), getWidth2() << 1, getHeight2() << 1, 0, 360);
            super.paint(canvas);
        }
        if (effectTimer > 0) {
            effectSprite.setPosition(getX() + getOffsetX(), getY() + getOffsetY() - getLift());
            // The overlay advances only when painted, so it runs at paint rate.
            effectSprite.update();
            effectSprite.paint(canvas);
        }
        if (frozenTimer > 0) {
            // Freeze counts down here in paint, not in update, so it only runs out on painted
            // frames.
            frozenTimer--;
            freezeSprite.setPosition(getX(), getY());
            freezeSprite.paint(canvas);
        }
    }

    public String getLabel() {
        return "";
    }

    // -------------------------------------------------------------------------
    // State management: push-back, stun, freeze
    // -------------------------------------------------------------------------

    /**
     * Starts a push with the given power, angle and per-frame decay.
     * Does nothing when the power is 0.
     */
    public final void pushBack(int amount, int angle, int decay) {
        if (amount != 0) {
            this.pushPower = amount;
            this.pushAngle = angle;
            pushDecay = decay;
        }
    }

    /** Starts a vertical slide (bounce) effect. */
    public final void slide(int i, int j) {
        if (i != 0) {
            setLift(MathUtil.max(0, getLift() + i));
            this.slideSpeed = i;
            this.slideDecay = j;
        }
    }

    /** Sets the stun timer (in frames). */
    public final void setStunTimer(int i) {
        stunTimer = i;
    }

    /** Sets the effect countdown timer, but only if the creature can be stunned. */
    public final void setEffectTimer(int i) {
        if (canBeStunned()) {
            effectTimer = i;
        }
    }

    /** Sets the freeze countdown to 20 frames if the creature can be frozen. */
    public final void freeze(int i) {
        if (canFreeze()) {
            frozenTimer = 20;
        }
    }

    /** Requests a re-sort of the parent's children. */
    protected void onMoved(int x, int y) {
        if (getParent() != null) {
            getParent().requestSort();
        }
    }

    /** Overrides setBounds to clamp the position within the stage minimum and maximum bounds. */
    public final void setBounds(int x, int y, int width, int height) {
        // Clamping needs a parent, because getMaxX and getMaxY read the parent's size. With no
        // parent the values pass through unchanged.
        if (getParent() != null) {
            if (x < getMinX()) x = getMinX();
            if (x > getMaxX()) x = getMaxX();
            if (y < getMinY()) y = getMinY();
            if (y > getMaxY()) y = getMaxY();
        }
        super.setBounds(x, y, width, height);
    }

    /** Minimum X clamp. */
    public int getMinX() {
        return 10;
    }

    /** Minimum Y clamp. */
    public int getMinY() {
        return 0;
    }

    /** Maximum X clamp: parent width minus 10. */
    public int getMaxX() {
        return getParent().getWidth() - 10;
    }

    /** Maximum Y clamp: parent height. */
    public int getMaxY() {
        return getParent().getHeight();
    }

    /**
     * Hook taking a collision box; does nothing by default.
     * @param box the collision box
     */
    public void onAttacked(CollisionBox box) {
    }

    /**
     * Hook taking two values; does nothing by default.
     */
    public void showFrame(int i, int i1) {
    }

    /** Hook called when a sequence 3 or 4 ends with health at zero. */
    public void onDeath() {
    }

    /**
     * Ends sequence 2 back to sequence 0. When sequence 3 or 4 ends while not lifted
     * and not pushed, counts down stun and effect timers, returns to sequence 0,
     * or calls {@link #onDeath()} if health is zero.
     */
    protected void onSequenceEnd() {
        switch (getSequence()) {
            case 2:
                setSequence(0);
                return;
            case 3:
            case 4:
                // While lifted or pushed, sequences 3 and 4 are left as they are when they end.
                if (getLift() <= 0 && pushPower == 0) {
                    if (getHealth() > 0L) {
                        // Stun and effect count down once per sequence end, not once per frame.
                        if (stunTimer > 0) {
                            stunTimer--;
                            return;
                        }
                        if (effectTimer > 0) {
                            effectTimer--;
                            setSequence(3);
                            return;
                        }
                        setSequence(0);
                        return;
                    }
                    onDeath();
                    return;
                }
                break;
            default:
                super.onSequenceEnd();
                break;
        }
    }

    /** Sets the current health directly. */
    public final void setHealth(long amount) {
        this.health = amount;
    }

    /** Heals this creature by {@code amount}, clamped to maxHealth. */
    public final void healHealth(long amount) {
        long maxHealth = getMaxHealth();
        Creature creature = this;
        creature.health = Math.min(maxHealth, creature.health + amount);
    }

    /**
     * Reduces health by {@code amount}, not going below zero.
     */
    public void reduceHealth(long amount) {
        Creature creature = this;
        creature.health = Math.max(0L, creature.health - amount);
    }

    public static final int toPercent(long l) {
        // The result rises toward 10000 without reaching it. For example, 5000000 gives 5000 and
        // 15000000 gives 7500.
        return (int) (l * 10000L / (l + 5000000L));
    }

    /** Returns the current health. */
    public long getHealth() {
        return health;
    }

    /** Returns the maximum health (maxHP). */
    public long getMaxHealth() {
        return 0L;
    }

    /** Stub: returns 0. */
    public long getSpeedBonus() {
        return 0L;
    }

    /** Returns true; override for creatures whose hits set no stun or hit sequence. */
    public boolean canHit() {
        return true;
    }

    /** Returns true; override for creatures that cannot be pushed or slid by hits. */
    public boolean canAttack() {
        return true;
    }

    /** Returns true; override for creatures that cannot be slid. */
    public boolean canMove() {
        return true;
    }

    /** Stub: fire resistance, checked against the collision box's fireDamage component. */
    public long getFireResist() {
        return 0L;
    }

    /** Stub: ice resistance, checked against the collision box's iceDamage component. */
    public long getIceResist() {
        return 0L;
    }

    /** Stub: poison resistance, checked against the collision box's poisonDamage component. */
    public long getPoisonResist() {
        return 0L;
    }

    /** Stub: physical resistance, checked against the collision box's physicalDamage component. */
    public long getPhysicalResist() {
        return 0L;
    }

    /** Stub: returns 0. */
    public long getEvadeRate() {
        return 0L;
    }

    /** Multiplier applied to damage when the box's rollHit succeeds (default: 15000). */
    public long getResistCap() {
        return 15000L;
    }

    public long getAttack() {
        return 0L;
    }

    /** Returns true if the creature is in sequence 0 or 1. */
    public boolean canAct() {
        if (getSequence() != 0 && getSequence() != 1) {
            return false;
        }
        return true;
    }

    /** Stub: horizontal offset in pixels for the effect overlay. */
    public int getOffsetX() {
        return 0;
    }

    /** Stub: vertical offset in pixels for the effect overlay. */
    public int getOffsetY() {
        return 0;
    }

    /**
     * Returns {@link #getBaseDamage()} for any index.
     */
    public long getDamageFor(int type) {
        return getBaseDamage();
    }

    /**
     * Scales the given value by {@link #getAttack()} over 100.
     */
    public final long scaleByAttack(int percent) {
        return MathUtil.scale(percent, 100L, getAttack());
    }

    /**
     * Switches to animation sequence 2 if the creature is in its idle state.
     */
    public void tryAttack() {
        if (isIdleState()) {
            setSequence(2);
        }
    }

    /**
     * Applies an attack from a collision box to a target creature.
     * Nothing happens if the target is not alive or the box does not overlap it.
     * Otherwise a roll decides whether the target only shows a status icon or
     * takes the hit through {@link #takeHit}.
     *
     * @param box the collision box that landed
     * @param target the creature being hit
     */
    public final void attack(CollisionBox box, Creature target) {
        if (!target.isAlive() || !box.overlaps(target)) {
            return;
        }
        // The roll range grows by 10 for each point of the box owner's getBaseSpeed. With speed 0
        // and a target value of 1000, about one roll in ten goes to the status icon.
        int roll = MathUtil.random(10000 + (int) (box.getOwner().getBaseSpeed() * 10L));
        if (roll <= target.getDamageFor(getLevel())) {
            // Roll failed: show the status icon above the target
            target.showStatusIcon();
            return;
        }
        // The damage from takeHit is passed on. The result of onHitTarget does not change anything
        // after this call.
        if (onHitTarget(target, target.takeHit(this, box))) {
            return;
        }
    }

    /**
     * Applies damage to this creature from an incoming attack box.
     * Shows the damage number, reduces health and starts the hit reactions
     * (sequence, stun, effect, push, slide) the box asks for.
     *
     * @param attacker the creature that sent this attack
     * @param box the incoming collision box with damage fields
     * @return the final damage amount after all modifiers
     */
    public long takeHit(Creature attacker, CollisionBox box) {
        // Damage is held in units of 10000 per displayed point. The floor of 10000 means at least
        // 1 is always shown and removed.
        long damage = Math.max(10000L, computeBoxScore(box));
        if (box.rollHit()) {
            // Scale damage by the box owner's getResistCap() value
            damage = MathUtil.scale(box.getOwner().getResistCap(), 10000L, damage);
            getOwner().getMessageLayer().addChild(
                new LargeGlyph(String.valueOf(damage / 10000L), 3,
                    getX() + MathUtil.random(-16, 16), getY(), getSpriteHeight()));
        } else {
            getOwner().getMessageLayer().addChild(
                new ExpiringGlyphRow(String.valueOf(damage / 10000L), 3,
                    getX() + MathUtil.random(-16, 16), getY(), getSpriteHeight()));
        }
        // Health is reduced after the number is shown, and the checks below read the new health.
        reduceHealth(damage);
        // A hit that takes health to zero always plays sequence 3 and applies the push, even when
        // canHit or canAttack return false.
        if (canHit() || getHealth() <= 0L) {
            if (box.stunTime != 0 || getHealth() <= 0L) {
                setSequence(3);
            }
            // This is assigned even when the box's stun time is 0, which clears any earlier stun.
            stunTimer = box.stunTime;
            if (canBeStunned()) {
                if (box.effectTime != 0) {
                    setEffectTimer(box.effectTime);
                }
            }
        }
        if (canAttack() || getHealth() <= 0L) {
            if (box.push != 0) {
                // Push back away from attacker
                int pushAngle = getX() > box.getOwner().getX() ? 0 : 180;
                // The push decay is fixed at 1 here, so a push of power p loses 1 per grounded
                // frame and stops after about p frames.
                pushBack(box.push, pushAngle, 1);
            }
            if (canMove()) {
                if (box.launch != 0) {
                    slide(box.launch, 1);
                }
            }
        }
        return damage;
    }

    public boolean onHitTarget(Creature target, long damage) {
        return true;
    }

    /**
     * Sums the box's four damage values, each reduced by the matching resistance.
     */
    public long computeBoxScore(CollisionBox box) {
        // Only positive components count. A resistance of 10000 removes a component entirely, and
        // 5000 halves it.
        long evade = box.physicalDamage > 0 ? MathUtil.scale(10000L - getPhysicalResist(), 10000L, box.physicalDamage) : 0L;
        evade += box.fireDamage > 0 ? MathUtil.scale(10000L - getFireResist(), 10000L, box.fireDamage) : 0L;
        evade += box.iceDamage > 0 ? MathUtil.scale(10000L - getIceResist(), 10000L, box.iceDamage) : 0L;
        evade += box.poisonDamage > 0 ? MathUtil.scale(10000L - getPoisonResist(), 10000L, box.poisonDamage) : 0L;
        return evade;
    }
}
