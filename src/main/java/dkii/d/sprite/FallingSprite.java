/*
 * Shows the miss image as a sprite that rises from its start point in shrinking steps, then stops
 * being selectable once its speed runs out.
 */
package dkii.d.sprite;

import app.game.Canvas2;
import app.resource.MathUtil;
import app.scene.SpriteNode;
import dkii.skill.UiImages;

public final class FallingSprite
extends SpriteNode
{

	private int speed;

	private int rise;

	
	public FallingSprite(final int i, final int x, final int y, final int rise) {
		super(UiImages.getInstance().numberMiss);
		setPosition(x, y);
		this.rise = rise;
		setAnchor(3);
		speed = MathUtil.random(8, 12);
	}

	
	public final void update() {
		if (speed > 0) {
			// The current speed is added and then reduced by one, so a start speed of 10 lifts the
			// sprite 10+9+...+1 = 55 pixels over ten updates.
			rise += speed--;
		}
		else {
			setSelectable(false);
		}
	}

	
	public final void paint(final Canvas2 g) {
		if (isVisible()) {
			// The sprite is drawn rise pixels above its node y, so a growing rise moves it up the
			// screen.
			drawFrame(g, 0, 0, getWidth(), getHeight(), 0, getX(), getY() - rise, getAnchor());
		}
	}

}
