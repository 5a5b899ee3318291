/*
 * A projectile that can be switched off and that settles a hit against one creature through
 * tryHit. tryHit first drops the disabled, dead-target and non-overlapping cases. It then either
 * shows a status icon on the target or applies the hit and lets onCollide choose the result.
 * Subclasses override shouldRemoveOnHit, addCollisionBox and onCollide to change those outcomes.
 */
package dkii.e.effect;

import app.resource.MathUtil;
import app.game.scene.Creature;
import app.game.scene.Projectile;
import app.timer.CollisionBox;

public class EnabledEffect extends Projectile {
	public EnabledEffect(final Creature creature, final String filename) {
		super(creature, filename);
		enabled = true;
	}

	public final boolean tryHit(final CollisionBox box, final Creature creature) {
		if (!enabled) {
			return false;
		}

		if (!creature.isAlive() || !box.overlaps(creature)) {
			return false;
		}

		// Random roll out of 10000 against a per-target threshold
		if (MathUtil.random(10000) <= creature.getDamageFor(getCreature()
				.getLevel())) {
			// If the roll is at or below the threshold, no damage is dealt: the target only shows
			// its icon, and the result comes from shouldRemoveOnHit. For example, threshold 2500
			// with a roll of 1200 takes this branch.
			creature.showStatusIcon();
			return shouldRemoveOnHit();
		} else {
			// Otherwise the damage that takeHit returns, dealt by the owning creature through this
			// box, goes to onCollide, and its answer becomes the result.
			return onCollide(creature, creature.takeHit(getCreature(), box));
		}
	}

	public boolean shouldRemoveOnHit() {
		return false;
	}

	public void addCollisionBox(final CollisionBox box) {
	}

	public boolean onCollide(final Creature creature, final long damage) {
		return true;
	}

	// Only ever disables; the argument is ignored
	public final void setEnabled(final boolean enabled) {
		this.enabled = false;
	}

	/**
	 * Starts true in the constructor; once it is false, every later tryHit returns false.
	 */
	private boolean enabled;
}
