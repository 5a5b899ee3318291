/*
 * An arrow that flies sideways from lift 36 in an arc. speed starts at 4 and drops by decay each
 * update, so the lift rises, peaks and falls. Each update adds a fresh collision box that carries
 * power. The arrow becomes unselectable when it leaves the parent's width, when it has zero
 * horizontal speed or no lift, or when it collides.
 */
package dkii.e.effect.boss;

import app.game.Canvas2;
import app.game.scene.Creature;
import app.timer.CollisionBox;

public final class ArrowVolley extends BossEffectBase {

	public ArrowVolley(final Creature creature, final int x, final int y,
			final int param3, final int drawOffset, final int speedX, final long power) {
		super(creature, "arrow_comm.xma");
		setPosition(x, y);
		setLift(36);
		setDrawOffset(drawOffset);
		this.power = power;
		this.speedX = speedX;
		decay = 1;
		speed = 4;
	}

	protected final void onSequenceEnd() {
	}

	public final void update() {
		super.update();

		// Bounds are checked after the base update, so an arrow at the edge still runs that update
		// once more.
		if (getX() <= 0 || getX() >= getParent().getWidth()) {
			setSelectable(false);
			return;
		}

		if (speedX == 0 || getLift() <= 0) {
			setSelectable(false);
			return;
		}

		// Draw offset 2 flips the arrow to move left.
		moveBy(getDrawOffset() == 2 ? -speedX : speedX, 0);
		setLift(getLift() + speed);

		// Trace from lift 36 and speed 4: the lift goes 40, 43, 45, 46, 46, 45 and so on until it
		// reaches 0.
		speed -= decay;

		addCollisionBox(new CollisionBox(getCreature(), getX(), getY(),
				getLift(), 24, 6, 32, power, 0L, 0L, 0L, 0, 0, 2, 0, 2, 0));
	}

	public final void paint(final Canvas2 g) {
		final int x = getX();
		final int y = getY();

		g.setColor(0x000000);
		g.drawLine(x - 16, y, x + 16, y);
		super.paint(g);
	}

	public final boolean onCollide(final Creature creature, final long param2) {
		setSelectable(false);
		creature.spawnEffect();
		return true;
	}

	private int speed;
	private int speedX;
	private int decay;
	private long power;
}
