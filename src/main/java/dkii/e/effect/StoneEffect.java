/*
 * A stone that flies in an arc. It slides along an angle on the ground plane while its lift
 * changes by liftSpeed, and liftSpeed drops by one each update. Once the lift hits 0 or reaches
 * 320, the stone is made unselectable. onSequenceEnd is empty, so reaching the end of the
 * animation does nothing here.
 */
package dkii.e.effect;

import app.resource.MathUtil;
import app.game.scene.Creature;
import app.game.scene.Projectile;

public final class StoneEffect extends Projectile {
	private int startX;
	private int startY;
	private int angle;
	private int travelled;
	private int speed;
	private int liftSpeed;

	public StoneEffect(final Creature creature, final int x, final int y,
			final int angle, final int speed, final int liftSpeed) {
		super(creature, "SHITOU.xma");
		setPosition(x, y);
		// Starts on a random sequence.
		setSequence(MathUtil.random(7));

		startX = x;
		startY = y;
		setLift(1);
		travelled = 0;
		this.angle = angle;
		this.speed = speed;
		this.liftSpeed = liftSpeed;
	}

	public final void update() {
		super.update();

		if (getLift() > 0) {
			if (speed != 0) {
				travelled += speed;
				// Fixed-point offset along the angle; the vertical axis is halved
				setPosition(startX + (travelled * MathUtil.cos(angle) >> 10),
						startY + (travelled * MathUtil.sin(angle) >> 11));
			}

			// The lift is clamped at zero: lift 3 with liftSpeed -5 gives 0, which falls through
			// to setSelectable(false).
			setLift(MathUtil.max(0, getLift() + liftSpeed));
			liftSpeed--;

			// Still in the air and under 320: keep flying.
			if (getLift() > 0 && getLift() < 320) {
				return;
			}
		}

		setSelectable(false);
	}

	public final void onSequenceEnd() {
	}
}
