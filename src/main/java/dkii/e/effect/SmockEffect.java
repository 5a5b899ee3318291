/*
 * A puff sprite that rises one lift unit per update. When given a non-zero speed, it also drifts
 * from its start point along an angle. The position is recomputed each time from the origin and
 * the total distance, so the path stays a straight line.
 */
package dkii.e.effect;

import app.game.Canvas2;
import app.resource.MathUtil;
import app.game.scene.Creature;
import app.game.scene.Projectile;

public final class SmockEffect extends Projectile {
	public SmockEffect(final Creature creature, final int x, final int y,
			final int lift, final int speed, final int angle) {
		super(creature, "smock.xma");
		setPosition(x, y);
		setLift(lift);
		this.speed = speed;
		this.angle = angle;

		originX = x;
		originY = y;
	}

	public SmockEffect(final Creature creature, final int x, final int y,
			final int speed, final int angle) {
		this(creature, x, y, 0, speed, angle);
	}

	public SmockEffect(final Creature creature, final int x, final int y) {
		// Short form: lift 0, speed 1 and angle 0.
		this(creature, x, y, 1, 0);
	}

	public final void update() {
		super.update();
		setLift(getLift() + 1);

		if (speed != 0) {
			travelled += speed;
			// X shifts by 10 and Y by 11, so vertical drift is half the horizontal drift. For
			// example, travelled 8 with a trig value of 1024 moves 8 on X but 4 on Y.
			setPosition(originX + (travelled * MathUtil.cos(angle) >> 10),
					originY + (travelled * MathUtil.sin(angle) >> 11));
		}
	}

	public final void paint(final Canvas2 g) {
		super.paint(g);
	}

	private int originX;
	private int originY;
	private int travelled;
	private int speed;
	private int angle;
}
