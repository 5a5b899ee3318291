/*
 * Uses the same sideways 16-unit flight, puff trail and looping animation as BossBlast. It differs
 * in two ways: it allows a 12-unit margin above and below the parent before leaving, and its box
 * puts half the attack into the third long slot.
 */
package dkii.e.effect.boss;

import app.resource.MathUtil;
import app.game.scene.Creature;
import app.timer.CollisionBox;
import dkii.e.effect.SmockEffect;

public final class SpreadShotEffect extends BossEffectBase {
	public SpreadShotEffect(final Creature creature, final int x, final int y,
			final int drawOffset) {
		super(creature, "effect_boss5.xma");
		setPosition(x, y);
		setDrawOffset(drawOffset);
	}

	public final void update() {
		// For example, with parent height 240, Y may range from -12 to 252 before the shot becomes
		// unselectable.
		if (getX() < 0 || getX() > getParent().getWidth() || getY() < -12
				|| getY() > getParent().getHeight() + 12) {
			setSelectable(false);
			return;
		}

		super.update();
		getParent().addChild(
				new SmockEffect(getCreature(), getX() + MathUtil.random(-8, 8),
						getY() + MathUtil.random(-8, 8)));
		moveBy(getDrawOffset() == 2 ? -16 : 16, 0);
		addCollisionBox(new CollisionBox(getCreature(), getX(), getY(),
				getLift() + 30, 20, 8, 30, 0L, 0L, getCreature().getAttack() >> 1,
				0L, 0, 0, 8, 2, 8, 0));
	}

	protected final void onSequenceEnd() {
		setFrame(0);
	}

	public final boolean onCollide(final Creature creature, final long param2) {
		creature.spawnEffect();
		// Switched off after the hit, but it keeps flying until it leaves the bounds.
		setEnabled(false);
		return true;
	}
}
