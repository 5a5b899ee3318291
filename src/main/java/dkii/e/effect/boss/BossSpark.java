/*
 * A spark with two sequences. In sequence 0 it falls from its lift at a growing speed and loops
 * its frames. On landing it shakes the scene and switches to sequence 1, which strikes on frame 2
 * and then ends through the base handler.
 */
package dkii.e.effect.boss;

import app.game.Canvas2;
import app.resource.MathUtil;
import app.game.scene.Creature;
import app.timer.CollisionBox;

public final class BossSpark extends BossEffectBase {
	public BossSpark(final Creature creature, final int x, final int y,
			final int lift) {
		super(creature, "effect_boss4_01.xma");
		setPosition(x, y);
		setLift(lift);
		// The fall speed starts at a random value from 4 to 8 and grows by one each update.
		fallSpeed = MathUtil.random(4, 8);
		setSequence(0);
	}

	protected final void onFrameChanged(final int param1) {
		if (getSequence() == 1 && param1 == 2) {
			addCollisionBox(new CollisionBox(getCreature(), getX(), getY(),
					getLift(), 12, 6, 20, 0L, getCreature().getAttack() >> 1,
					0L, 0L, 0, 0, 2, 4, 4, 0));
		}
	}

	public final void paint(final Canvas2 g) {
		// While the spark is falling, a black ellipse 16 by 8 units marks its landing point.
		if (getSequence() != 1) {
			final int x = getX();
			final int y = getY();

			g.setColor(0x000000);
			g.fillArc(x - 8, y - 4, 16, 8, 0, 360);
		}

		super.paint(g);
	}

	protected final void onSequenceEnd() {
		// Only the strike sequence ends the effect; the falling sequence restarts its frames.
		if (getSequence() == 1) {
			super.onSequenceEnd();
		} else {
			setFrame(0);
		}
	}

	public final void update() {
		super.update();

		if (getSequence() == 0) {
			// Falling phase: drop faster each tick until it lands
			if (getLift() > 0) {
				// Lift 20 with fallSpeed 6 goes 14, then 7, then 0, and the landing branch runs on
				// the next update.
				setLift(MathUtil.max(0, getLift() - fallSpeed));
				fallSpeed++;
			} else {
				getScene().setSway(2, 1);
				setSequence(1);
			}
		}
	}

	public final boolean onCollide(final Creature creature, final long param2) {
		creature.spawnEffect();
		// After a hit, a delay of 1 is set.
		setDelay(1);
		return true;
	}

	private int fallSpeed;
}
