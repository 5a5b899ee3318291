package dkii.e.effect;

import app.game.scene.Creature;
import app.game.scene.Projectile;

public class FollowEffect extends Projectile {
	private FollowEffect(final Creature creature, final int param1,
			final int lift, final int x, final int y, final int param2) {
		super(creature, "dg111.xma", x, y);
		setPosition(getCreature().getX() + offsetX, getCreature().getY()
				+ offsetY + 1);
		setDelay(0);
		setRecovery(0);
		offsetX = param1;
		offsetY = lift;
	}

	public FollowEffect(final Creature creature, final int param1,
			final int lift, final int x, final int y) {
		this(creature, param1, lift, x, y, 0);
	}

	public FollowEffect(final Creature creature, final int x, final int y) {
		this(creature, 0, 0, x, y);
	}

	public void update() {
		setPosition(getCreature().getX() + offsetX, getCreature().getY() + 1);
		setLift(getCreature().getLift() - offsetY);
		super.update();
	}

	public final boolean isVisible() {
		if (!super.isVisible() || getDelay() > 0) {
			return false;
		}

		return true;
	}

	private int offsetX;
	private int offsetY;
}
