/*
 * A stationary sprite that strikes once, when its animation reaches frame 2, with a box that
 * carries half the creature's attack.
 */
package dkii.e.effect.boss;

import app.game.scene.Creature;
import app.timer.CollisionBox;

public final class BlackDcEffect extends BossEffectBase {
	public BlackDcEffect(final Creature creature, final int x, final int y,
			final int drawOffset) {
		super(creature, "BLACKDC.xma");
		setPosition(x, y);
		setDrawOffset(drawOffset);
	}

	public final void onFrameChanged(final int param1) {
		if (param1 == 2) {
			// attack >> 1 halves the attack, rounding down: 41 becomes 20.
			addCollisionBox(new CollisionBox(getCreature(), getX(), getY(),
					getLift() + 30, 20, 8, 30, getCreature().getAttack() >> 1,
					0L, 0L, 0L, 0, 0, 8, 2, 4, 0));
		}
	}

	public final boolean onCollide(final Creature creature, final long param2) {
		// Unlike BkhqEffect, a hit leaves this effect selectable.
		creature.spawnEffect();
		return true;
	}
}
