/*
 * A scene unit that draws a separate weapon animation over its body, runs a four-step melee combo,
 * plays skill-driven attack sequences, and attaches skill effects to the scene. onRefresh pays a
 * skill's resource cost and picks a sequence. onFrameChanged fires hits, effects and screen sway
 * on set frames of each sequence, and onSequenceEnd chains sequences together. Resource is earned
 * in takeHit and onHitTarget and spent in onRefresh. onEnter and onExit attach or detach three
 * reusable effect objects, which onMoved keeps at the unit's position.
 */
package app.enemy;

import app.effect.bosstwo.DgSpawner;
import app.effect.bosstwo.GhhoyEffect;
import app.effect.bosstwo.GhhoyIdle;
import app.effect.bosstwo.GhhoyShooter;
import app.effect.bosstwo.MovingEffect;
import app.game.Canvas2;
import app.game.scene.ColorBlock;
import app.game.scene.Creature;
import app.game.scene.GameScene;
import app.game.scene.Unit;
import app.resource.Animation;
import app.resource.MathUtil;
import app.resource.ResourceCache;
import app.timer.CollisionBox;
import dkii.e.effect.FollowEffect;
import dkii.e.effect.SmockEffect;
import dkii.e.effect.StoneEffect;
import dkii.skill.GameState;
import dkii.skill.Skill;

public final class BossMonster extends Unit {
	// per body frame: x offset, y offset and frame of the overlay sprite
	private final byte[][] frameOffsets = {
		{ (byte) -2, (byte) -23, (byte) 1 },
		{ (byte) -2, (byte) -22, (byte) 1 },
		{ (byte) -2, (byte) -21, (byte) 1 },
		{ (byte) -3, (byte) -23, (byte) 1 },
		{ (byte) -3, (byte) -22, (byte) 1 },
		{ (byte) -4, (byte) -19, (byte) 1 },
		{ (byte) -6, (byte) -22, (byte) 1 },
		{ (byte) -3, (byte) -21, (byte) 1 },
		{ (byte) -4, (byte) -20, (byte) 1 },
		{ (byte) -14, (byte) -32, (byte) 7 },
		{ (byte) 24, (byte) -14, (byte) 1 },
		{ (byte) 24, (byte) -14, (byte) 1 },
		{ (byte) 24, (byte) -14, (byte) 1 },
		{ (byte) -5, (byte) -27, (byte) 0 },
		{ (byte) 38, (byte) -24, (byte) 0 },
		{ (byte) 38, (byte) -24, (byte) 0 },
		{ (byte) 38, (byte) -24, (byte) 0 },
		{ (byte) -8, (byte) -39, (byte) 15 },
		{ (byte) -4, (byte) -45, (byte) 14 },
		{ (byte) -4, (byte) -45, (byte) 14 },
		{ (byte) -4, (byte) -45, (byte) 14 },
		{ (byte) 0, (byte) -44, (byte) 9 },
		{ (byte) 0, (byte) -44, (byte) 9 },
		{ (byte) 0, (byte) -44, (byte) 9 },
		{ (byte) 11, (byte) -7, (byte) 1 },
		{ (byte) 11, (byte) -7, (byte) 1 },
		{ (byte) 11, (byte) -7, (byte) 1 },
		{ (byte) 2, (byte) -15, (byte) 1 },
		{ (byte) 2, (byte) -15, (byte) 1 },
		{ (byte) -16, (byte) -41, (byte) 8 },
		{ (byte) 2, (byte) -23, (byte) 14 },
		{ (byte) 4, (byte) -51, (byte) 11 },
		{ (byte) 4, (byte) -51, (byte) 11 },
		{ (byte) 4, (byte) -51, (byte) 11 },
		{ (byte) -16, (byte) -22, (byte) 6 },
		{ (byte) -6, (byte) -3, (byte) 0 }
	};
	/**
	 * Overlay animation drawn after the body in paint, using a row of frameOffsets picked by the
	 * current body sequence and frame.
	 */
	private Animation weapon;
	/**
	 * The three skill effect objects are built once and reused; onEnter adds them to the owner's
	 * effect layer for skill indices 6, 7 and 8, and onExit removes them.
	 */
	private GhhoyShooter skillOne;
	private GhhoyIdle skillTwo;
	private GhhoyEffect skillThree;
	/**
	 * True only between onEnter and onExit of skill index 8; while set, skill 8's first value
	 * times 100 is added to fire, ice and poison resistance.
	 */
	private boolean resistBoost;
	/**
	 * Number of extra switches the 13–15 combo loop may still make; set to 15 when skill 9 starts
	 * sequence 11 and decremented in onSequenceEnd.
	 */
	private int countdown = 0;

	public BossMonster(GameScene scene) {
		super(scene, "n111.xma");
		setInstance(this);
		weapon = ResourceCache.getAnimation("j1.xma");
		weapon.load();
		// The effects only hold this unit here; nothing is added to the scene until onEnter.
		skillOne = new GhhoyShooter(this);
		skillTwo = new GhhoyIdle(this);
		skillThree = new GhhoyEffect(this);
	}

	public final int getKind() {
		return 1;
	}

	public final void paint(Canvas2 canvas) {
		super.paint(canvas);
		int i;
		// The lookup result indexes frameOffsets directly, so it must fall within the table's 36
		// rows.
		i = getFrames().lookup(getSequence(), getFrame());
		// With a non-zero draw offset the x offset is negated, so a row with x of -2 draws at
		// getX() - 2 normally and at getX() + 2 otherwise.
		int xoffset = (getDrawOffset() == 0 ? frameOffsets[i][0] : -frameOffsets[i][0]);
		// The row's third value is the weapon frame, and lift is subtracted so the overlay rises
		// with the body when airborne.
		weapon.draw(canvas, getWeaponLook(), frameOffsets[i][2], getX() + xoffset, getY() + frameOffsets[i][1] - getLift(), getDrawOffset());
	}

	public final long takeHit(Creature sender, CollisionBox box) {
		// Every incoming hit grants 90000 resource before the reflect check and before the base
		// class handles the hit.
		addResource(90000);
		if (GameState.getSkill(5).getLevel() > 0) {
			// The reflected damage is derived by MathUtil.scale from skill 5's first value, 100
			// and the box score of the hit.
			long damage = MathUtil.scale(GameState.getSkill(5).getValue(0), 100L, computeBoxScore(box));
			sender.takeHit(this, createHit(getX(), getY(), getLift(), 0, 0, 0, damage, 0, 0, 0, 0));
		}
		// The reflect does not cancel the hit; the base class still applies it.
		return super.takeHit(sender, box);
	}

	public final long getFireResist() {
		// For example, a skill 8 value of 5 adds 500 to the base resistance while resistBoost is
		// set.
		return super.getFireResist() + (resistBoost ? GameState.getSkill(8).getValue(0) * 100 : 0);
	}

	public final long getIceResist() {
		return super.getIceResist() + (resistBoost ? GameState.getSkill(8).getValue(0) * 100 : 0);
	}

	public final long getPoisonResist() {
		return super.getPoisonResist() + (resistBoost ? GameState.getSkill(8).getValue(0) * 100 : 0);
	}

	public final void onEnter(Skill skill) {
		switch (skill.getIndex()) {
			case 6:
				getOwner().getEffects().addChild(skillOne);
				skillOne.setPosition(getX(), getY());
				break;
			case 7:
				getOwner().getEffects().addChild(skillTwo);
				skillTwo.setPosition(getX(), getY());
				break;
			case 8:
				resistBoost = true;
				getOwner().getEffects().addChild(skillThree);
				skillThree.setPosition(getX(), getY());
				// The inventory refresh runs after resistBoost changes, so it sees the new
				// resistance values.
				GameState.getCurrentInventory().refresh();
				break;
		}
	}

	public final void onExit(Skill skill) {
		switch (skill.getIndex()) {
			case 6:
				getOwner().getEffects().removeChild(skillOne);
				break;
			case 7:
				getOwner().getEffects().removeChild(skillTwo);
				break;
			case 8:
				resistBoost = false;
				getOwner().getEffects().removeChild(skillThree);
				GameState.getCurrentInventory().refresh();
				break;
		}
	}

	protected final void onMoved(int x, int y) {
		super.onMoved(x, y);
		// All three effects are moved whether or not they are currently attached, so an effect
		// added later by onEnter starts in the right place.
		if (skillTwo != null) {
			skillTwo.setPosition(x, y);
		}
		if (skillOne != null) {
			skillOne.setPosition(x, y);
		}
		if (skillThree != null) {
			skillThree.setPosition(x, y);
		}
	}

	public final boolean onHitTarget(Creature c, long dmg) {
		super.onHitTarget(c, dmg);
		// Sequences 2, 5 and 6 are the first three combo steps and 7 is the last, while 8 and 9
		// are skill sequences; each case sets its own hit delay, and only the combo steps add
		// resource.
		switch (getSequence()) {
			default:
				break;
			case 2:
			case 5:
			case 6:
				setDelay(1);
				// A random(100) result below 30 gates an extra hit whose damage comes from skill
				// 7's first value and the dealt damage.
				if (GameState.getSkill(7).getLevel() > 0 && MathUtil.random(100) < 30) {
					c.takeHit(this, createHit(0, 0, 0, 0, 0, 0, MathUtil.scale(GameState.getSkill(7).getValue(0), 100L, dmg), 0, 0, 0, 0));
				}
				addResource(30000);
				break;
			case 7:
				setDelay(2);
				addResource(30000);
				break;
			case 8:
				setDelay(1);
				break;
			case 9:
				setDelay(2);
				break;
		}
		c.spawnEffect();
		// Returns false on every path, after spawning the effect on the target.
		return false;
	}

	public final void onRefresh(Skill skill) {
		int skillValue;
		// A negative skill index is ignored without cost.
		if (skill.getIndex() < 0) {
			return;
		}
		if (getSilence() > 0) {
			return;
		}
		// The skill's power is its resource cost; when the unit can't pay, only a floating text
		// block appears, jittered by up to 16 px and raised 64 px.
		skillValue = skill.getPower();
		if (getResource() < skillValue) {
			getOwner().getMessageLayer().show(new ColorBlock("He\u0434oc\u0442a\u0442o\u0447\u043do \u0433\u043de\u0432a", getX() + MathUtil.random(-16, 16), getY() + MathUtil.random(-16, 16) - 64, MathUtil.random(6, 10)));
			return;
		}
		// Skills start only on the ground and from idle or combo sequences 0, 1, 2, 5, 6 or 7; in
		// any other case the method returns before spending anything.
		if (getLift() <= 0) {
			switch (getSequence()) {
				default:
					return;
				case 0:
				case 1:
				case 2:
				case 5:
				case 6:
				case 7:
					break;
			}
			// Indices other than 0, 1, 2 and 9 still reach reduceResource even though no sequence
			// changes.
			switch (skill.getIndex()) {
				default:
					break;
				case 0:
					setSequence(8);
					break;
				case 1:
					setSequence(9);
					break;
				case 2:
					setSequence(10);
					break;
				case 9:
					countdown = 15;
					setSequence(11);
					break;
			}
			reduceResource(skillValue);
		}
	}

	public final boolean canHit() {
		// canHit, canAttack and canMove all lock out sequences 8 to 15, which covers every skill
		// sequence and the combo loop.
		switch (getSequence()) {
			default:
				return super.canHit();
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
				return false;
		}
	}

	public final boolean canAttack() {
		switch (getSequence()) {
			default:
				return super.canAttack();
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
				return false;
		}
	}

	public final boolean canMove() {
		switch (getSequence()) {
			default:
				return super.canMove();
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
				return false;
		}
	}

	public final void tryAttack() {
		// Each call advances the combo at most one step: 0 or 1 go to 2, and 2, 5 and 6 move on to
		// 5, 6 and 7 only on their last frame.
		if (!isIdle()) {
			return;
		}
		switch (getSequence()) {
			case 0:
			case 1:
				setSequence(2);
				return;
			case 2:
				if (isLastFrame()) {
					setSequence(5);
					// The push angle is 0 for draw offset 0 and 180 otherwise.
					pushBack(4, getDrawOffset() == 0 ? 0 : 180, 1);
				}
				return;
			case 5:
				if (isLastFrame()) {
					setSequence(6);
					pushBack(4, getDrawOffset() == 0 ? 0 : 180, 1);
					return;
				}
				break;
			case 6:
				if (isLastFrame()) {
					setSequence(7);
				}
				return;
		}
	}

	protected final void onSequenceEnd() {
		switch (getSequence()) {
			default:
				super.onSequenceEnd();
				break;
			case 5:
			case 6:
			case 8:
			case 10:
				setSequence(0);
				return;
			case 7:
				// Sequences 7 and 9 return to 0 only once grounded; while lifted they are left as
				// they are.
				if (getLift() <= 0) {
					setSequence(0);
					return;
				}
				return;
			case 9:
				if (getLift() <= 0) {
					setSequence(0);
					return;
				}
				return;
			case 11:
				pushBack(8, getDrawOffset() == 0 ? 0 : 180, 1);
				// Leaving sequence 11 pushes the unit 8 forward and starts the combo loop at 13
				// plus a random offset.
				setSequence(13 + MathUtil.random(3));
				return;
			case 12:
				setSequence(0);
				return;
			case 13:
			case 14:
			case 15:
				// keep switching between the three combo sequences until the countdown runs out
				if (countdown > 0) {
					countdown--;
					// The loop never repeats a sequence: from 13, a roll of 0 falls through to 14
					// and any other roll gives 15; from 14, 0 gives 13 and any other gives 15;
					// from 15, 0 gives 13 and any other gives 14.
					int roll = MathUtil.random(2);
					if (getSequence() == 13) {
						if (roll != 0) {
							setSequence(15);
							return;
						}
					} else if (getSequence() == 14) {
						if (roll == 0) {
							setSequence(13);
							return;
						}
						setSequence(15);
						return;
					} else if (getSequence() != 15) {
						return;
					} else if (roll == 0) {
						setSequence(13);
						return;
					}
					setSequence(14);
					return;
				}
				// With the countdown spent, sequence 12 plays as the finisher, and its end returns
				// the unit to 0.
				setSequence(12);
				return;
		}
	}

	protected final void onFrameChanged(int frame) {
		int i, j;
		SmockEffect ef;
		StoneEffect st;
		switch (getSequence()) {
			default:
				return;
			case 2:
				if (frame == 1) {
					getParent().addChild(new FollowEffect(this, 0, getDrawOffset()));
					// Hits land 36 px ahead; here only draw offset 2 flips the side to -36.
					i = (getDrawOffset() == 2 ? -36 : 36);
					// The first combo hit scales attack by 70, and the later steps use 80, 90 and
					// 120.
					onAttacked(createHit(getX() + i, getY(), getLift() + 24, 36, 8, 24, scaleByAttack(70), 4, 0, 4, 0));
					return;
				}
				return;
			case 5:
				if (frame == 1) {
					getParent().addChild(new FollowEffect(this, 1, getDrawOffset()));
					return;
				}
				if (frame == 2) {
					getParent().addChild(new FollowEffect(this, 2, getDrawOffset()));
					i = (getDrawOffset() == 2 ? -40 : 40);
					onAttacked(createHit(getX() + i, getY(), getLift() + 26, 40, 8, 14, scaleByAttack(80), 4, 0, 4, 0));
					return;
				}
				return;
			case 6:
				if (frame == 1) {
					getParent().addChild(new FollowEffect(this, 3, getDrawOffset()));
					i = (getDrawOffset() == 2 ? -32 : 32);
					onAttacked(createHit(getX() + i, getY(), getLift() + 40, 32, 8, 40, scaleByAttack(90), 2, 6, 4, 0));
					return;
				}
				return;
			case 7:
				if (frame == 1) {
					pushBack(4, getDrawOffset() == 0 ? 0 : 180, 1);
					slide(12, 4);
					return;
				}
				if (frame == 4) {
					getParent().addChild(new FollowEffect(this, 4, getDrawOffset()));
					i = (getDrawOffset() == 2 ? -36 : 36);
					onAttacked(createHit(getX() + i, getY(), getLift() + 32, 32, 8, 32, scaleByAttack(120), 8, -2, 4, 0));
					return;
				}
				if (frame == 6) {
					getScene().setSway(4, 1);
					return;
				}
				return;
			case 8:
				switch (frame) {
					case 1:
						getParent().addChild(new FollowEffect(this, 1, getDrawOffset()));
						return;
					case 2:
						getParent().addChild(new FollowEffect(this, 0, -26, 6, getDrawOffset()));
						pushBack(12, getDrawOffset() == 0 ? 0 : 180, 1);
						return;
					case 3:
					case 6:
					case 9:
						i = (getDrawOffset() == 2 ? -40 : 40);
						// Frames 3, 6 and 9 each hit, and 11 - frame passes 8, 5 and 2 in that
						// order.
						onAttacked(createHit(getX() + i, getY(), getLift() + 26, 40, 8, 14, scaleByAttack(50), 11 - frame, 0, 6, 0));
						return;
					case 13:
						getScene().setSway(4, 1);
						getParent().addChild(new FollowEffect(this, 3, getDrawOffset()));
						i = (getDrawOffset() == 2 ? -36 : 36);
						// The closing hit of sequence 8 takes its damage from skill 0's first
						// value.
						short skillPower = GameState.getSkill(0).getValue(0);
						onAttacked(createHit(getX() + i, getY(), getLift() + 40, 32, 8, 40, scaleByAttack(skillPower), 2, 12, 4, 0));
						return;
				}
				return;
			case 9:
				switch (frame) {
					default:
						break;
					case 1:
						pushBack(8, getDrawOffset() == 0 ? 0 : 180, 1);
						slide(12, 2);
						break;
					case 7:
						getParent().addChild(new FollowEffect(this, 4, getDrawOffset()));
						return;
					case 8:
						// Unlike the combo hits, the side here is chosen by draw offset 0 versus
						// any other value.
						i = (getDrawOffset() == 0 ? 32 : -32);
						for (j = 0; j < 24; j++) {
							// Twenty-four smoke effects get j * 15, so the last argument runs 0,
							// 15, ..., 345.
							ef = new SmockEffect(this, getX() + i, getY(), MathUtil.random(8, 10), j * 15);
							getParent().addChild(ef);
						}
						getScene().setSway(6, 1);
						clearPush();
						// Zeroing lift grounds the unit, so onSequenceEnd's ground check for
						// sequence 9 returns it to 0.
						setLift(0);
						short effectPower = GameState.getSkill(1).getValue(0);
						onAttacked(createHit(getX() + i, getY(), 32, 48, 16, 32, scaleByAttack(effectPower), 0, 8, 4, 20));
						return;
				}
				return;
			case 10:
				if (frame == 3) {
					pushBack(4, getDrawOffset() == 0 ? 0 : 180, 1);
					getParent().addChild(new DgSpawner(this, getX(), getY(), getDrawOffset()));
					return;
				}
				return;
			case 12:
				if (frame == 1) {
					// The forward slide happens only when the finisher starts on the ground.
					if (getLift() <= 0) {
						pushBack(4, getDrawOffset() == 0 ? 0 : 180, 1);
						slide(16, 4);
					}
					return;
				}
				if (frame == 4) {
					i = (getDrawOffset() == 0 ? 32 : -32);
					getParent().addChild(new MovingEffect(this, 4, getDrawOffset()));
					clearPush();
					setLift(0);
					short skillPower = GameState.getSkill(9).getValue(0);
					onAttacked(createHit(getX() + i, getY(), 32, 64, 24, 32, scaleByAttack(skillPower), 0, 16, 20, 0));
					getScene().setSway(8, 1);
					// Sixteen impact points spread within 64 px across and 24 px deep around the
					// slam, each with four smoke effects delayed 0 to 3.
					for (j = 0; j < 16; j++) {
						int ex = getX() + i + MathUtil.random(-64, 64);
						int ey = getY() + MathUtil.random(-24, 24);
						for (int k = 0; k < 4; k++) {
							ef = new SmockEffect(this, ex, ey, k * 24, 0, 0);
							ef.setDelay(k);
							getParent().addChild(ef);
						}
						st = new StoneEffect(this, ex, ey, MathUtil.random(360), MathUtil.random(5), MathUtil.random(8, 32));
						// j >> 1 gives stone delays 0, 0, 1, 1, ... 7, 7, so the stones appear in
						// pairs.
						st.setDelay(j >> 1);
						getParent().addChild(st);
					}
					return;
				}
				return;
			case 13:
			case 14:
			case 15:
				// Frame 0 does nothing, and only frame 1 hits; the MovingEffect variant is 0 for
				// sequence 13, 2 for 14 and 3 for 15.
				if (frame != 0) {
					if (frame == 1) {
						j = 0;
						if (getSequence() == 14) {
							j = 2;
						} else if (getSequence() == 15) {
							j = 3;
						}
						getParent().addChild(new MovingEffect(this, j, getDrawOffset()));
						i = (getDrawOffset() == 2 ? -40 : 40);
						short effectPower = GameState.getSkill(9).getValue(0);
						onAttacked(createHit(getX() + i, getY(), getLift() + 24, 36, 8, 24, scaleByAttack(effectPower), 0, 0, 16, 0));
						getScene().setSway(1, 0);
						return;
					}
					return;
				}
				return;
		}
	}
}
