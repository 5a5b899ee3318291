/*
 * A ground strike that acts on frame 14: it shakes the scene and adds a half-attack box. While
 * splitsLeft is above zero, it also spawns another strike near the player and eight puffs flung at
 * random angles. The count handed down drops by one each time, so splitsLeft n yields n further
 * strikes.
 */
package dkii.e.effect.boss;

import app.resource.MathUtil;
import app.game.scene.Creature;
import app.timer.CollisionBox;
import dkii.e.effect.SmockEffect;

public final class BossSixSplit extends BossEffectBase {
	public BossSixSplit(final Creature creature, final int x, final int y,
			final int splitsLeft) {
		super(creature, "effect_boss6_2a.xma");
		setPosition(x, y);
		this.splitsLeft = splitsLeft;
	}

	protected final void onFrameChanged(final int param1) {
		if (param1 == 14) {
			getScene().setSway(3, 1);

			if (splitsLeft > 0) {
				splitsLeft--;

				int x = getOwner().getPlayer().getX();
				final int y = getOwner().getPlayer().getY();
				// Only X is jittered, by up to 8; Y is the player's exact Y.
				x += MathUtil.random(-8, 8);

				final BossSixSplit split = new BossSixSplit(getCreature(), x,
						y, splitsLeft);
				getParent().addChild(split);

				// Each puff moves at speed 4 from a point near this strike, not near the new one.
				for (int i = 0; i < 8; i++) {
					getParent().addChild(
							new SmockEffect(getCreature(), getX()
									+ MathUtil.random(-8, 8), getY()
									+ MathUtil.random(-8, 8), 4,
									MathUtil.random(360)));
				}
			}

			// Half the attack goes into the fourth long slot.
			addCollisionBox(new CollisionBox(getCreature(), getX(), getY(),
					getLift() + 30, 20, 8, 30, 0L, 0L, 0L,
					getCreature().getAttack() >> 1, 0, 0, 4, 0, 4, 0));
		}
	}

	public final boolean onCollide(final Creature creature, final long param2) {
		creature.spawnEffect();
		return true;
	}

	private int splitsLeft;
}
