/*
 * An effect sprite that tracks its creature on each update, keeping a fixed horizontal offset and
 * a lift lowered by a fixed amount from the creature's lift. update moves it before the base
 * update runs. It is drawn only while no delay remains, and the constructors set that delay to
 * zero.
 */
package dkii.e.effect;

import app.game.scene.Creature;
import app.game.scene.Projectile;

public class FollowEffect extends Projectile {
	private FollowEffect(final Creature creature, final int dx,
			final int lift, final int sequence, final int drawOffset,
			final int param2) {
		super(creature, "dg111.xma", sequence, drawOffset);
		setPosition(getCreature().getX() + offsetX, getCreature().getY()
				+ offsetY + 1);
		setDelay(0);
		setRecovery(0);
		offsetX = dx;
		offsetY = lift;
	}

	public FollowEffect(final Creature creature, final int dx,
			final int lift, final int sequence, final int drawOffset) {
		this(creature, dx, lift, sequence, drawOffset, 0);
	}

	public FollowEffect(final Creature creature, final int sequence,
			final int drawOffset) {
		// Zero offsets: the effect sits on the creature's position and lift.
		this(creature, 0, 0, sequence, drawOffset);
	}

	public void update() {
		// Y is always the creature's Y plus one, and the vertical offset goes into the lift
		// instead: creature lift 40 with offsetY 10 gives lift 30.
		setPosition(getCreature().getX() + offsetX, getCreature().getY() + 1);
		setLift(getCreature().getLift() - offsetY);
		super.update();
	}

	public final boolean isVisible() {
		// Hidden whenever the base says so or any delay is still pending.
		if (!super.isVisible() || getDelay() > 0) {
			return false;
		}

		return true;
	}

	private int offsetX;
	private int offsetY;
}
