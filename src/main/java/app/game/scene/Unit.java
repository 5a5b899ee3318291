/*
 * Creature whose stats come from the current inventory's HeroStats record: maximum health, the
 * resource pool, resistances and damage reductions are read from it. Current health stays in the
 * Creature base, and the current resource is kept here. Static create picks a subclass by kind,
 * and setInstance and getInstance hold one shared reference. Each update counts down recoveryTicks
 * and switches the sequence between 0 and 1, depending on whether showFrame set pendingAttack
 * since the last tick. Hits the unit makes are built by createHit, carrying bonuses derived from
 * the stats' rates applied to attack.
 */
package app.game.scene;

import app.enemy.Boss2;
import app.enemy.Boss3;
import app.enemy.BossMonster;
import app.game.Canvas2;
import app.resource.MathUtil;
import app.resource.ResourceCache;
import app.scene.AnimatedNode;
import app.scene.Group;
import app.timer.CollisionBox;
import app.geom.Rect;
import dkii.skill.GameState;
import dkii.skill.HeroStats;
import dkii.skill.Skill;

import java.util.Vector;

public class Unit extends Creature {

	private final static int SPRITE_BUFFS = 6;

	private HeroStats data;

	private AnimatedNode sprite;

	private int weaponLook;
	private long resource;
	private int silence;

	private Rect statOverride;

	private int recoveryTicks;

	private boolean pendingAttack;

	private static Unit instance = null;

	/**
	 * Kind 0 and any unknown value fall through default to BossMonster, while 1 and 2 choose Boss2
	 * and Boss3.
	 */
	public static final Unit create(GameScene map, int kind) {
		Unit unit;
		switch (kind) {
		default:
		case 0:
			unit = new BossMonster(map);
			break;
		case 1:
			unit = new Boss2(map);
			break;
		case 2:
			unit = new Boss3(map);
			break;
		}
		return unit;
	}

	public static final Unit create(GameScene map) {
		// The current inventory's class id is used as the kind, so an id outside 0 to 2 gives the
		// kind-0 unit.
		return create(map, GameState.getCurrentInventory().getClassId());
	}

	public static final void setInstance(Unit unit) {
		instance = unit;
	}

	public static final Unit getInstance() {
		return instance;
	}

	public Unit(GameScene map, String name) {
		super(map, name);
		setSpeed(4);
		// data must be set before resetResource, which copies the stats' resource maximum into the
		// current pool.
		this.data = GameState.getCurrentInventory();
		resetHealth();
		resetResource();
		loadStats();
		sprite = new AnimatedNode(ResourceCache.getAnimation("DEADknight.xma"));
		// The overlay sprite starts on sequence 6, the same sequence setSilence restarts.
		sprite.setSequence(6);
	}

	@Override
	public final int getMinX() {
		// A non-null statOverride replaces all four bounds at once, and setting it back to null
		// restores the inherited ones.
		return statOverride == null ? super.getMinX() : statOverride.minX;
	}

	@Override
	public final int getMinY() {
		return statOverride == null ? super.getMinY() : statOverride.minY;
	}

	@Override
	public final int getMaxX() {
		return statOverride == null ? super.getMaxX() : statOverride.maxX;
	}

	@Override
	public final int getMaxY() {
		return statOverride == null ? super.getMaxY() : statOverride.maxY;
	}

	public final void setStatOverride(Rect rect) {
		statOverride = rect;
	}

	public final long getPhysicalResist() {
		return data.getPhysicalResist();
	}

	public long getAttack() {
		return data.getAttack();
	}

	public final int getMoveSpeed() {
		return getX();
	}

	// added to the walking speed on the x axis only; nothing raises it
	public final int getExtraSpeed() {
		return 0;
	}

	// reduces the damage by the stats' reduction for the attacker's attack type
	public long computeBoxScore(CollisionBox hit) {
		long value = super.computeBoxScore(hit);
		if (hit.getOwner() instanceof Monster) {
			Monster monster = (Monster) hit.getOwner();
			// Reductions are in units of 1/10000, so 2500 scales the damage by 7500 out of 10000,
			// turning 400 into 300. Only one branch can match a given armor type.
			if (data.getMeleeReduction() > 0
					&& monster.getArmorType() == 0) {
				value = MathUtil.scale(10000 - data.getMeleeReduction(), 10000L, value);
			}
			if (data.getRangedReduction() > 0
					&& monster.getArmorType() == 1) {
				value = MathUtil.scale(10000 - data.getRangedReduction(), 10000L, value);
			}
		}
		return value;
	}

	public final void setParent(Group group) {
		super.setParent(group);
	}

	public final int getSilence() {
		return silence;
	}

	public final void setSilence(int silence) {
		this.silence = silence;
		// Setting silence restarts the overlay, which paint then plays once while silence counts
		// down.
		sprite.setSequence(SPRITE_BUFFS);
	}

	public void paint(Canvas2 g) {
		super.paint(g);
		// silence drops by one per paint call, so it counts painted frames. The overlay holds on
		// its last frame and is drawn at the unit's position.
		if (silence > 0) {
			--silence;
			if (!sprite.isLastFrame()) {
				sprite.update();
			}
			sprite.setPosition(getX(), getY());
			sprite.paint(g);
		}
	}

	public final void loadStats() {
		weaponLook = GameState.getEquippedItemAt(0).getWeaponLook();
	}

	public final int getWeaponLook() {
		return weaponLook;
	}

	public final int getSpriteHeight() {
		return 28;
	}

	public final int getWidth2() {
		return 16;
	}

	public final int getHeight2() {
		return 4;
	}

	public final void onDeath() {
		// Sequence 4 is not restarted if it is already playing, but the owner is notified on every
		// call.
		if (getSequence() != 4) {
			setSequence(4);
		}
		getOwner().onPlayerDeath();
	}

	public boolean onHitTarget(Creature creature, long value) {
		// Life steal is in units of 1/100000 of the damage dealt, so 5000 heals 5 percent. The
		// stun roll succeeds when a draw below 10000 falls under the stun chance.
		if (data.getLifeSteal() > 0) {
			healHealth(MathUtil.scale(data.getLifeSteal(), 100000L, value));
		}
		if (creature.canBeStunned() && data.getStunChance() > 0L) {
			if (MathUtil.random(10000) < data.getStunChance()) {
				creature.setEffectTimer(10);
			}
		}
		return false;
	}

	public long takeHit(Creature creature, CollisionBox hit) {
		// The owner counts the hit before the base class resolves its damage.
		getOwner().countHitTaken();
		return super.takeHit(creature, hit);
	}

	public final void reduceHealth(long health) {
		setHealth(super.getHealth() - health);
		// health ratio in 1/10000; repeats while it stays below half
		for (long ratio = MathUtil.scale(super.getHealth(),
				data.getMaxHealth(), 10000L); GameState.getPotions() > 0
				&& ratio < 5000L; ratio = MathUtil.scale(super.getHealth(),
				data.getMaxHealth(), 10000L)) {
			// The loop relies on drinkPotion raising health or using up a potion. It stops once
			// the ratio reaches 5000 or no potions remain. With max 200 and health 80, the ratio
			// is 4000, so a potion is drunk.
			getOwner().drinkPotion();
		}
	}

	public final void addProgress(int value) {
		data.addProgress(value);
		// Progress past the maximum is discarded by the reset to 0, so one call gives at most one
		// level.
		if (data.getProgress() >= data.getProgressMax()) {
			levelUp();
			data.setProgress(0);
		}
	}

	// keeps the share of life, in percent, once the maximum has changed
	public final void setHealthPercent(int percent) {
		// With a maximum of 300 and percent 50, health becomes 150.
		setHealth(MathUtil.scale(getMaxHealth(), 100, percent));
	}

	public void levelUp() {
		// The level is raised and the stats refreshed before resetHealth fills health. The dialog
		// is shown only when a message layer exists.
		data.increaseLevel();
		data.refresh();
		resetHealth();
		if (getOwner().getMessageLayer() != null) {
			getOwner().getMessageLayer().show(new LevelUpDialog(this));
		}
		getOwner().onLevelUp(this);
	}

	public void onRefresh(Skill skill) {

	}

	public void onEnter(Skill skill) {

	}

	public void onExit(Skill skill) {

	}

	public final long computeRegen() {
		// Each call heals 30 out of 100 of maximum health, so a maximum of 1000 gives 300.
		long regen = MathUtil.scale(30L, 100L, data.getMaxHealth());
		healHealth(regen);
		return regen;
	}

	public final int getLevel() {
		return data.getLevel();
	}

	public final HeroStats getData() {
		return data;
	}

	public final int getProgress() {
		return data.getProgress();
	}

	public final int getProgressMax() {
		return data.getProgressMax();
	}

	public final void resetResource() {
		resource = data.getResource();
	}

	public final void onAttacked(CollisionBox hit) {
		Vector list = getOwner().getMonsterList();
		// The same hit is applied to every monster in the owner's list.
		for (int i = 0; i < list.size(); i++) {
			Monster monster = (Monster) list.elementAt(i);
			attack(hit, monster);
		}
	}

	public int getKind() {
		return 0;
	}

	public final void showFrame(int dx, int dy) {
		// When no action can start, neither the flag nor the position changes.
		if (!canStartAction()) {
			return;
		}
		pendingAttack = true;
		// Positive dx selects draw offset 0 and negative selects 2. Zero keeps the current facing.
		if (dx != 0) {
			if (dx > 0) {
				setDrawOffset(0);
			} else {
				setDrawOffset(2);
			}
		}
		moveBy(dx, dy);
	}

	public final long getMaxHealth() {
		return data.getMaxHealth();
	}

	public final long getHealth() {
		return super.getHealth();
	}

	public final long getMaxResource() {
		return data.getResource();
	}

	public final long getResource() {
		return resource;
	}

	public final void reduceResource(long value) {
		// The pool is clamped at 0 here and at the stats' maximum in addResource.
		resource = MathUtil.max(0L, resource - value);
	}

	public final void addResource(int value) {
		resource = MathUtil.min(resource + value, data.getResource());
	}

	public final long getSpeedBonus() {
		// Rates are per 10000 of attack, so rate 1500 with attack 200 gives 30.
		return MathUtil.scale(data.getSpeedBonusRate(), 10000L, data.getAttack());
	}

	public final long getRegen() {
		return MathUtil.scale(data.getRegenRate(), 10000L, data.getAttack());
	}

	public final long getMaxRegen() {
		return MathUtil.scale(data.getMaxRegenRate(), 10000L, data.getAttack());
	}

	public long getFireResist() {
		return data.getFireResist();
	}

	public long getIceResist() {
		return data.getIceResist();
	}

	public long getPoisonResist() {
		return data.getPoisonResist();
	}

	public long getEvadeRate() {
		return data.getCritChance();
	}

	public long getResistCap() {
		return data.getResistCap();
	}

	public final long getBaseDamage() {
		return data.getBaseDamage();
	}

	public final long getBaseSpeed() {
		return data.getBaseSpeed();
	}

	public final boolean isIdle() {
		return getLift() <= 0 && silence <= 0;
	}

	public final boolean isAlive() {
		// While recoveryTicks is positive, the unit reports not alive.
		return super.isAlive() && recoveryTicks <= 0;
	}

	public void update() {
		if (recoveryTicks > 0) {
			--recoveryTicks;
			// Visibility follows the parity of the remaining ticks, so the unit blinks until
			// recovery ends.
			setVisible(recoveryTicks % 2 == 0);
		}
		super.update();
		switch (getSequence()) {
		case 0:
			if (pendingAttack) {
				setSequence(1);
			}
			break;
		case 1:
			// Sequence 1 is held only while showFrame sets the flag again every tick, because the
			// flag is cleared here each time.
			if (!pendingAttack) {
				setSequence(0);
			}
			pendingAttack = false;
			break;
		}
	}

	public final CollisionBox createHit(int elem, int sx, int sy, int mask,
			int width, int height, long duration, int effectId, int damage,
			int power, int scale) {
		// Bonuses come from the stat rates, and the caller's duration is used as given.
		return new CollisionBox(this, elem, sx, sy, mask, width, height,
				duration, getSpeedBonus(), getRegen(), getMaxRegen(), data
						.getCriticalRate(), data.getCriticalDamage(), effectId, damage, power, scale);
	}

	public final CollisionBox createHitWithBonus(int elem, int sx, int sy,
			int mask, int width, int height, long damageBonus, long hpBonus,
			long shieldBonus, int effectId, int damage, int power, int scale) {
		// Duration is fixed at 0, and the three extra values are added to the rate-derived
		// bonuses.
		return new CollisionBox(this, elem, sx, sy, mask, width, height, 0L,
				getSpeedBonus() + damageBonus, getRegen() + hpBonus,
				getMaxRegen() + shieldBonus, data.getCriticalRate(), data.getCriticalDamage(), effectId,
				damage, power, scale);
	}
}
