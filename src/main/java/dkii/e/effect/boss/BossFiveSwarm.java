/*
 * A projectile that moves out from its origin along an angle, with step growing by 16 each update,
 * and drops a puff and a half-attack box as it goes. Unlike the other angled effects, its Y term
 * uses the same shift as X, so vertical motion is not halved. It loops its animation and becomes
 * unselectable once it is outside the parent.
 */
package dkii.e.effect.boss;

import app.resource.MathUtil;
import app.game.scene.Creature;
import app.timer.CollisionBox;
import dkii.e.effect.SmockEffect;

public final class BossFiveSwarm extends BossEffectBase {
	public BossFiveSwarm(final Creature creature, final int originX,
			final int originY, final int drawOffset, final int angle) {
		super(creature, "effect_boss5.xma");
		setPosition(originX, originY);
		setDrawOffset(drawOffset);
		this.angle = angle;
		step = 0;
		this.originX = originX;
		this.originY = originY;
	}

	public final void update() {
		if (getX() < 0 || getX() > getParent().getWidth() || getY() < 0
				|| getY() > getParent().getHeight()) {
			setSelectable(false);
			return;
		}

		super.update();
		getParent().addChild(
				new SmockEffect(getCreature(), getX() + MathUtil.random(-8, 8),
						getY() + MathUtil.random(-8, 8)));
		// The position is set before step grows, so the first update stays at the origin. For
		// example, step 32 with trig values 1024 and 0 puts it 32 units along X.
		setPosition(originX + (step * MathUtil.cos(angle) >> 10), originY
				+ (step * MathUtil.sin(angle) >> 10));
		step += 16;
		addCollisionBox(new CollisionBox(getCreature(), getX(), getY(),
				getLift() + 30, 20, 8, 30, getCreature().getAttack() >> 1, 0L,
				0L, 0L, 0, 0, 8, 2, 8, 0));
	}

	protected final void onSequenceEnd() {
		setFrame(0);
	}

	public final boolean onCollide(final Creature creature, final long param2) {
		creature.spawnEffect();
		return true;
	}

	private int originX;
	private int originY;
	private int angle;
	private int step;
}
