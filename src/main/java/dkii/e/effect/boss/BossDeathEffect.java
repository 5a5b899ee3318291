/*
 * A positioned one-shot sprite whose two constructors use different animations; only the
 * four-argument one sets a lift.
 */
package dkii.e.effect.boss;

import app.game.scene.Creature;
import app.game.scene.Projectile;

public class BossDeathEffect extends Projectile {
	public BossDeathEffect(final Creature creature, final int x, final int y,
			final int lift) {
		super(creature, "effect_bosssiwang.xma");
		setPosition(x, y);
		setLift(lift);
	}

	/**
	 * Uses the same animation as MonsterSpawnEffect.
	 */
	public BossDeathEffect(final Creature creature, final int x, final int y) {
		super(creature, "CreateMonster.xma");
		setPosition(x, y);
	}
}
