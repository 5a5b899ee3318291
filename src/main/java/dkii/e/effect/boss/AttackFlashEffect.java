/*
 * Plays animation e_29.xma as a Projectile of the given creature, placed at the given point.
 */
package dkii.e.effect.boss;

import app.game.scene.Creature;
import app.game.scene.Projectile;

public final class AttackFlashEffect extends Projectile {
	public AttackFlashEffect(final Creature creature, final int x, final int y) {
		super(creature, "e_29.xma");
		setPosition(x, y);
	}
}
