/*
 * Projectile from GHHOY.xma that starts at its creature's position and loops the chosen sequence.
 * It is visible only while that creature is visible. It is selectable only when both its own base
 * check and the creature allow it.
 */
package dkii.e.effect.boss;

import app.game.scene.Creature;
import app.game.scene.Projectile;

public final class GhostHoyEffect extends Projectile {
	public GhostHoyEffect(final Creature creature, final int sequence) {
		super(creature, "GHHOY.xma");
		setSequence(sequence);
		setPosition(creature.getX(), creature.getY());
	}

	public final void onSequenceEnd() {
		setFrame(0);
	}

	public final boolean isVisible() {
		return getCreature().isVisible();
	}

	public final boolean isSelectable() {
		if (!super.isSelectable() || !getCreature().isSelectable()) {
			return false;
		}

		return true;
	}
}
