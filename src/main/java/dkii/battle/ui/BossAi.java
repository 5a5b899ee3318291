/*
 * Extends the battle screen with scripted boss scenes driven by a script step number. onActivate,
 * setEntry and applyEvent react to screen type, monster type or event codes by spawning effects
 * and choosing a starting step, and each onHidden call advances the current step by one stage.
 * Step 0 and unlisted steps do nothing, so the scene idles there. Moving steps repeat until the
 * player or marker reaches its target, then pass to the next step.
 */
package dkii.battle.ui;

import app.resource.MathUtil;
import app.scene.Group;
import app.scene.Node;
import app.game2.LoadingScreen;
import app.game2.StoryEndScreen;
import app.game.scene.Actor;
import app.game.scene.GameScene;
import app.game.scene.Monster;
import dkii.e.effect.ExpandingRing;
import dkii.e.effect.boss.BossSixEffect;
import dkii.e.effect.boss.MonsterSpawnEffect;
import app.effect.bossthree.YanwuParticle;
import dkii.screen.BattleScreen;

public final class BossAi extends BattleScreen {
	private GameScene world;
	private Monster actor;
	/**
	 * Overlay node that steps 90 and 91 slide from the player to the first monster.
	 */
	private Node marker;

	public BossAi(GameScene world, int type) {
		super(type);
		this.world = world;
		this.marker = new Node();
	}

	public final void tickContent() {
		super.tickContent();
		if (this.type == 81) {
			// For type 81 the back layer is pinned each tick at minus the panel height.
			this.world.getBackLayer().setPosition(this.world.getBackLayer().getX(), -this.getPanelHeight());
		}

	}

	public final void onActivate() {
		super.onActivate();
		if (this.type == 16) {
			int centerX = this.world.getMonsters().getWidth() >> 1;
			int centerY = this.world.getMonsters().getHeight() >> 1;
			// Monster 21 is created here but only joins the monsters layer in step 3, and the
			// spawn and particle effects use it as their owner.
			this.actor = Monster.create(this.world, 21, 1);
			this.actor.setPosition(centerX, centerY);
			this.actor.setDrawOffset(2);
			this.setScriptStep(1);
		} else if (this.type == 81) {
			this.setScriptStep(0);
		}

	}

	public final void onHidden() {
		switch (this.getScriptStep()) {
			case 1: {
				// walk the player next to the arena centre
				int targetX = this.world.getMonsters().getWidth() >> 1;
				int targetY = this.world.getMonsters().getHeight() >> 1;
				if (this.world.getPlayer().getX() > targetX) {
					targetX += 24;
				} else {
					targetX -= 24;
				}

				if (this.world.getPlayer().getX() != targetX) {
					if (this.world.getPlayer().getX() > targetX) {
						// Each call moves the player 4 pixels through showFrame, and an overshoot
						// is snapped onto the target.
						this.world.getPlayer().showFrame(-4, 0);
						if (this.world.getPlayer().getX() < targetX) {
							this.world.getPlayer().setPosition(targetX, this.world.getPlayer().getY());
						}
					} else {
						this.world.getPlayer().showFrame(4, 0);
						if (this.world.getPlayer().getX() > targetX) {
							this.world.getPlayer().setPosition(targetX, this.world.getPlayer().getY());
						}
					}
				}

				if (this.world.getPlayer().getY() != targetY) {
					if (this.world.getPlayer().getY() > targetY) {
						this.world.getPlayer().showFrame(0, -4);
						if (this.world.getPlayer().getY() < targetY) {
							this.world.getPlayer().setPosition(this.world.getPlayer().getX(), targetY);
						}
					} else {
						this.world.getPlayer().showFrame(0, 4);
						if (this.world.getPlayer().getY() > targetY) {
							this.world.getPlayer().setPosition(this.world.getPlayer().getX(), targetY);
						}
					}
				}

				if (this.world.getPlayer().getX() == targetX && this.world.getPlayer().getY() == targetY) {
					this.setScriptStep(2);
				}
				break;
			}
			case 2:
				for (int i = 0; i < 32; i++) {
					Actor spawn;
					(spawn = new MonsterSpawnEffect(this.actor, MathUtil.random(-64, 64), MathUtil.random(-32, 32))).setDelay(i >> 2);
					spawn.setRecovery(i >> 2);
					this.world.getMonsters().addChild(spawn);
				}

				this.getScene().setSway(8, 1);
				this.setScriptStep(3);
				// The long stun stays until step 11 sets the stun timer back to 0.
				this.world.getPlayer().setStunTimer(10000);
				this.world.getPlayer().setSequence(3);
				this.world.getPlayer().pushBack(4, this.world.getPlayer().getFlipAngle() + 180, 1);
				this.world.getPlayer().slide(4, 1);
				break;
			case 3:
				// Replaces the first child of the monsters layer with the boss created in
				// onActivate.
				this.world.getMonsters().removeChild(this.world.getMonsters().getFirst());
				this.world.getMonsters().addChild(this.actor);
				this.setScriptStep(4);
				break;
			case 4:
				this.setScriptStep(5);
				break;
			case 5:
				this.setScriptStep(0);
				break;
			case 6:
			case 7:
			case 8:
			case 9:
			default:
				break;
			case 10:
				// Same staggered burst of 32 as step 2, placed within 32 by 16 pixels of the boss.
				for (int i = 0; i < 32; i++) {
					Actor particle;
					(particle = new YanwuParticle(this.actor, this.actor.getX() + MathUtil.random(-32, 32), this.actor.getY() + MathUtil.random(-16, 16), 0, MathUtil.random(12, 16), 270)).setDelay(i >> 2);
					particle.setRecovery(i >> 2);
					this.world.getMonsters().addChild(particle);
				}

				this.setScriptStep(11);
				break;
			case 11:
				// Removes the boss from the monsters layer and lifts the stun set in step 2.
				this.world.getMonsters().removeChild(this.actor);
				this.world.getPlayer().setStunTimer(0);
				this.setScriptStep(12);
				break;
			case 12:
				this.setScriptStep(0);
				break;
			case 90:
				this.marker.setPosition(this.world.getPlayer().getX(), this.world.getPlayer().getY());
				// The marker starts on the player and is installed as the world overlay before it
				// moves.
				this.world.setOverlay(this.marker);
				this.setScriptStep(91);
				break;
			case 91: {
				// move the overlay marker towards the boss
				Node first;
				int targetX = (first = this.world.getMonsters().getFirst()).getX();
				int targetY = first.getY();
				if (this.marker.getX() != targetX) {
					if (this.marker.getX() > targetX) {
						// The marker closes 8 pixels per call on each axis, snapping when it would
						// pass the target.
						this.marker.moveBy(-8, 0);
						if (this.marker.getX() < targetX) {
							this.marker.setPosition(targetX, this.marker.getY());
						}
					} else {
						this.marker.moveBy(8, 0);
						if (this.marker.getX() > targetX) {
							this.marker.setPosition(targetX, this.marker.getY());
						}
					}
				}

				if (this.marker.getY() != targetY) {
					if (this.marker.getY() > targetY) {
						this.marker.moveBy(0, -8);
						if (this.marker.getY() < targetY) {
							this.marker.setPosition(this.marker.getX(), targetY);
						}
					} else {
						this.marker.moveBy(0, 8);
						if (this.marker.getY() > targetY) {
							this.marker.setPosition(this.marker.getX(), targetY);
						}
					}
				}

				if (this.marker.getX() == targetX && this.marker.getY() == targetY) {
					this.setScriptStep(92);
				}
				break;
			}
			case 92:
				this.setScriptStep(0);
				break;
			case 100: {
				// move the player onto the boss
				Node first;
				// The player is walked onto the first monster at 8 pixels per call, twice the pace
				// of step 1.
				int targetX = (first = this.world.getMonsters().getFirst()).getX();
				int targetY = first.getY();
				if (this.world.getPlayer().getX() != targetX) {
					if (this.world.getPlayer().getX() > targetX) {
						this.world.getPlayer().showFrame(-8, 0);
						if (this.world.getPlayer().getX() < targetX) {
							this.world.getPlayer().setPosition(targetX, this.world.getPlayer().getY());
						}
					} else {
						this.world.getPlayer().showFrame(8, 0);
						if (this.world.getPlayer().getX() > targetX) {
							this.world.getPlayer().setPosition(targetX, this.world.getPlayer().getY());
						}
					}
				}

				if (this.world.getPlayer().getY() != targetY) {
					if (this.world.getPlayer().getY() > targetY) {
						this.world.getPlayer().showFrame(0, -8);
						if (this.world.getPlayer().getY() < targetY) {
							this.world.getPlayer().setPosition(this.world.getPlayer().getX(), targetY);
						}
					} else {
						this.world.getPlayer().showFrame(0, 8);
						if (this.world.getPlayer().getY() > targetY) {
							this.world.getPlayer().setPosition(this.world.getPlayer().getX(), targetY);
						}
					}
				}

				if (this.world.getPlayer().getX() == targetX && this.world.getPlayer().getY() == targetY) {
					this.setScriptStep(101);
				}
				break;
			}
			case 101:
				this.setScriptStep(0);
		}

	}

	public final void setEntry(int monsterType) {
		super.setEntry(monsterType);
		if (monsterType == 17) {
			this.setScriptStep(10);
		} else if (monsterType == 82) {
			Node first = this.world.getMonsters().getFirst();
			// Effect placed one pixel above the first monster, then the marker scene starts at
			// step 90.
			this.world.getMonsters().addChild(new BossSixEffect(first.getX(), first.getY() - 1));
			this.setScriptStep(90);
		} else if (monsterType == 85) {
			this.setScriptStep(100);
			this.world.getMonsters().getFirst().setSequence(1);
		} else if (monsterType == 88) {
			// Monster type 88 only adds a ring on the message layer and leaves the script step as
			// it is.
			this.world.getMessageLayer().addChild(new ExpandingRing(this.world.getPlayer().getX(), this.world.getPlayer().getY()));
		}

	}

	public final void applyEvent(int event) {
		super.applyEvent(event);
		if (event == 89) {
			// Event 89 leads through a loading screen to the story ending.
			this.getScene().show(new LoadingScreen(new StoryEndScreen()));
		}

	}

	public final void clearParent(Group parent) {
		super.clearParent(parent);
		// After detaching, the world is told the room is cleared and is resumed.
		this.world.onRoomCleared();
		this.world.resume();
	}
}
