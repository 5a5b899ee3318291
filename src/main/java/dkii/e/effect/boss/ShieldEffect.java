/*
 * A BkhqEffect variant that starts at lift 32 and moves at speed 16. It shares a single static
 * canHit flag across all instances. After any one of them collides, no instance adds collision
 * boxes.
 */
package dkii.e.effect.boss;

import app.game.scene.Creature;
import app.timer.CollisionBox;

public final class ShieldEffect extends BkhqEffect {
	public static boolean canHit = true;

	public ShieldEffect(final Creature creature, final int originX,
			final int originY, final int lift, final int drawOffset,
			final int thisAngle) {
		super(creature, originX, originY, 32, drawOffset, thisAngle);
		setSpeed(16);
	}

	/**
	 * BkhqEffect.update calls this override, so while the flag is false the shield moves but
	 * cannot hit.
	 */
	public final void addCollisionBox(final CollisionBox param1) {
		if (ShieldEffect.canHit) {
			super.addCollisionBox(param1);
		}
	}

	public final boolean onCollide(final Creature param1, final long param2) {
		// The flag is cleared before the base handling, and nothing shown sets it back to true.
		canHit = false;
		return super.onCollide(param1, param2);
	}
}
