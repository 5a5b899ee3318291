/*
 * Boss effect whose collision box is tested only against the owner's player.
 */
package dkii.e.effect.boss;

import app.game.scene.Creature;
import app.timer.CollisionBox;
import dkii.e.effect.EnabledEffect;

public class BossEffectBase extends EnabledEffect {
	public BossEffectBase(final Creature creature, final String filename) {
		super(creature, filename);
	}

	public void addCollisionBox(final CollisionBox box) {
		tryHit(box, getOwner().getPlayer());
	}
}
