/*
 * A projectile that moves from its origin along an angle, advancing step by speed until step
 * reaches 240, then becomes unselectable. speed defaults to 12 and can be changed with setSpeed.
 * Each moving update adds a box that carries the creature's attack, four units above the lift. A
 * collision also makes it unselectable.
 */
package dkii.e.effect.boss;

import app.resource.MathUtil;
import app.game.scene.Creature;
import app.timer.CollisionBox;

public class BkhqEffect extends BossEffectBase {
	public BkhqEffect(final Creature creature, final int originX,
			final int originY, final int lift, final int drawOffset,
			final int angle) {
		super(creature, "BKHQ.xma");
		setPosition(originX, originY);
		setLift(lift);
		setDrawOffset(drawOffset);
		this.angle = angle;
		step = 0;

		this.originX = originX;
		this.originY = originY;
		speed = 12;
	}

	public final void setSpeed(final int speed) {
		this.speed = speed;
	}

	public final void update() {
		super.update();

		// With speed 12, step runs 12, 24 and so on up to 240, giving 20 moving updates before the
		// else branch.
		if (step < 240) {
			step += speed;
			// The Y term uses shift 11, so vertical travel is half the horizontal.
			setPosition(originX + (step * MathUtil.cos(angle) >> 10), originY
					+ (step * MathUtil.sin(angle) >> 11));

			addCollisionBox(new CollisionBox(getCreature(), getX(), getY(),
					getLift() + 4, 20, 2, 4, getCreature().getAttack(), 0L, 0L,
					0L, 0, 0, 2, 0, 2, 0));
		} else {
			setSelectable(false);
		}
	}

	public boolean onCollide(final Creature creature, final long param2) {
		setSelectable(false);
		creature.spawnEffect();
		return true;
	}

	private int originX;
	private int originY;
	private int angle;
	private int step;
	private int speed;
}
