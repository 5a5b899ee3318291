/*
 * A three-stage effect: sequence 0 leads to 1, then to 2, and after 2 the base end handler runs.
 * During sequence 1, every frame change spawns an extra sprite and adds a half-attack box.
 * Entering sequence 1 through setSequence also sets a delay of 16.
 */
package dkii.e.effect.boss;

import app.resource.MathUtil;
import app.game.scene.Creature;
import app.game.scene.Projectile;
import app.timer.CollisionBox;

public final class BossThreeEffect extends BossEffectBase {
	public BossThreeEffect(final Creature creature, final int x, final int y,
			final int drawOffset) {
		super(creature, "effect_boss3.xma");
		setPosition(x, y);
		setDrawOffset(drawOffset);
	}

	public final void onFrameChanged(final int param1) {
		if (getSequence() == 1) {
			// The extra sprite lands up to 32 units off in X and 24 in Y and takes the creature's
			// draw offset.
			final Projectile effect = new Projectile(getCreature(),
					"effect_boss3.xma", getX() + MathUtil.random(-32, 32), getY()
							+ MathUtil.random(-24, 24), 8, 3, getCreature()
							.getDrawOffset());
			getParent().addChild(effect);

			addCollisionBox(new CollisionBox(getCreature(), getX(), getY(),
					getLift(), 48, 24, 32, 0L, getCreature().getAttack() >> 1,
					0L, 0L, 0, 0, 4, 0, 2, 0));
		}
	}

	protected final void onSequenceEnd() {
		switch (getSequence()) {
		case 0:
			setSequence(1);
			return;

		case 1:
			setSequence(2);
			return;

		default:
			super.onSequenceEnd();
			return;
		}
	}

	/**
	 * Because this is an override, the delay is set whichever caller switches to sequence 1,
	 * including onSequenceEnd.
	 */
	public final void setSequence(final int sequence) {
		super.setSequence(sequence);

		if (sequence == 1) {
			setDelay(16);
		}
	}
}
