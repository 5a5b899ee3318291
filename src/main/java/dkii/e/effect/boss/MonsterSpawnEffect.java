/*
 * Places a spawn sprite at a creature's position, either one unit further in Y or at a given
 * offset.
 */
package dkii.e.effect.boss;

import app.game.scene.Creature;
import app.game.scene.Projectile;

public final class MonsterSpawnEffect extends Projectile {
	public MonsterSpawnEffect(final Creature creature) {
		super(creature, "CreateMonster.xma");
		// The +1 in Y matches the offset FollowEffect uses.
		setPosition(creature.getX(), creature.getY() + 1);
	}

	public MonsterSpawnEffect(final Creature creature, final int offsetX,
			final int offsetY) {
		super(creature, "CreateMonster.xma");
		setPosition(creature.getX() + offsetX, creature.getY() + offsetY);
	}
}
