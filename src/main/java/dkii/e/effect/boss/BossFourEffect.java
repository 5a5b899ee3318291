/*
 * A chained strike that appears beside the owner's player and hits once at frame 15. When its
 * sequence ends, it spawns the next link until remaining runs out. The constructor reads the
 * player's position through getOwner, so the owner must be reachable at that point. Each link
 * picks its side at random and faces the player through its draw offset.
 */
package dkii.e.effect.boss;

import app.game.Canvas2;
import app.resource.MathUtil;
import app.game.scene.Creature;
import app.timer.CollisionBox;

public final class BossFourEffect extends BossEffectBase {
	public BossFourEffect(final Creature creature, final int remaining) {
		super(creature, "effect_boss4.xma");
		final int x = getOwner().getPlayer().getX();
		final int y = getOwner().getPlayer().getY();

		// Randomly appear on the left or right side of the target
		boolean left;
		// A non-zero roll puts the link on the right side, facing left with draw offset 2.
		if (MathUtil.random(2) != 0) {
			left = false;
		} else {
			left = true;
		}

		if (left) {
			setPosition(x - 48, y + MathUtil.random(-8, 8));
		} else {
			setPosition(x + 48, y + MathUtil.random(-8, 8));
		}

		setLift(MathUtil.random(32, 48));
		setDrawOffset(left ? 0 : 2);
		this.remaining = remaining;
	}

	public final void paint(final Canvas2 g) {
		final int x = getX();
		final int y = getY();

		g.setColor(0x000000);
		// A black ellipse 24 by 12 units is drawn at the ground point, under the sprite.
		g.fillArc(x - 12, y - 6, 24, 12, 0, 360);
		super.paint(g);
	}

	protected final void onSequenceEnd() {
		super.onSequenceEnd();

		// Remaining 2 spawns a link with 1, which spawns one with 0, which spawns none: three
		// strikes in all.
		if (remaining > 0) {
			remaining--;

			getParent().addChild(
					new BossFourEffect(getCreature(), remaining));
		}
	}

	protected final void onFrameChanged(final int param1) {
		if (param1 == 15) {
			int x;
			if (getDrawOffset() == 0) {
				// The box sits 28 units ahead on the facing side. A link at player X minus 48
				// strikes at player X minus 20.
				x = getX() + 28;
			} else {
				x = getX() - 28;
			}

			// Here the attack goes into the second of the four long slots, not the first.
			addCollisionBox(new CollisionBox(getCreature(), x, getY(),
					getLift(), 28, 6, 10, 0L, getCreature().getAttack(), 0L,
					0L, 0, 0, 4, 0, 4, 0));
		}
	}

	public final boolean onCollide(final Creature creature, final long param2) {
		creature.spawnEffect();
		// After a hit, a delay of 1 is set.
		setDelay(1);
		return true;
	}

	private int remaining;
}
