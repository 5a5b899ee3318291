package dkii.e.effect.boss;

import app.game.scene.Creature;
import app.game.scene.Projectile;

public final class MonsterSpawnEffect extends Projectile {
	public MonsterSpawnEffect(final Creature creature) {
		super(creature, "CreateMonster.xma");
		setPosition(creature.getX(), creature.getY() + 1);
	}

	public MonsterSpawnEffect(final Creature creature, final int param1,
			final int param2) {
		super(creature, "CreateMonster.xma");
		setPosition(creature.getX() + param1, creature.getY() + param2);
	}
}
