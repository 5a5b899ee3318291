/*
 * Effect whose collision box is tested against a list of creatures, by default the owner's monster
 * list. addCollisionBox walks a snapshot of that list, skips creatures without a parent, and stops
 * after the first successful hit. refreshTargets re-reads the owner's list and removeTarget drops
 * one creature.
 */
package dkii.e.effect;

import app.game.scene.Creature;
import app.timer.CollisionBox;

import java.util.Vector;

public class TargetedEffect extends EnabledEffect {
	private Vector targets;

	public TargetedEffect(final Creature creature, final String filename,
			final Vector targets) {
		super(creature, filename);

		this.targets = targets;
	}

	public TargetedEffect(final Creature creature, final String filename) {
		this(creature, filename, creature.getOwner().getMonsterList());
	}

	public final void addCollisionBox(final CollisionBox box) {
		if (targets == null) {
			return;
		}

		// Work on a copy, since hits may change the target list
		final Creature array[] = new Creature[targets.size()];

		for (int i = 0; i < targets.size(); i++) {
			array[i] = (Creature) targets.elementAt(i);
		}

		for (int i = 0; i < array.length; i++) {
			if (array[i].getParent() == null) {
				continue;
			}

			// Checked for each creature, so the scan stops as soon as the effect stops being
			// selectable.
			if (!isSelectable()) {
				return;
			}

			if (tryHit(box, array[i])) {
				return;
			}
		}
	}

	public final void removeTarget(final Creature creature) {
		targets.removeElement(creature);
	}

	public final void refreshTargets() {
		targets = getOwner().getMonsterList();
	}
}
