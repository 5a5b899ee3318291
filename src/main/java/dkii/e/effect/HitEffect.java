/*
 * A one-shot hit sprite placed at a given point, with its animation chosen by type from
 * HIT_SPRITES.
 */
package dkii.e.effect;

import app.game.scene.Creature;
import app.game.scene.Projectile;

public final class HitEffect extends Projectile {
	private static final String HIT_SPRITES[] = { "BladeHit.xma",
			"FireHit.xma", "IceHit.xma", "ThunderHit.xma" };

	public HitEffect(final Creature creature, final int type, final int x,
			final int y) {
		// type indexes the array directly, so it must be 0 to 3.
		super(creature, HIT_SPRITES[type]);
		setPosition(x, y);
	}
}
