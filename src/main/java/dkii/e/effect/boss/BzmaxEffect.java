/*
 * Boss effect playing sequence 1 of BZMAX.xma at the given position.
 */
package dkii.e.effect.boss;

import app.game.scene.Creature;

public final class BzmaxEffect extends BossEffectBase {
	public BzmaxEffect(final Creature creature, final int x, final int y) {
		super(creature, "BZMAX.xma");
		setPosition(x, y);
		setSequence(1);
	}
}
