/*
 * A scene node that draws a black ellipse at its ground point and then its animation, which bobs
 * up and down by the BOBBING_OFFSETS table. Each paint advances the table index, so the bobbing
 * speed follows the paint rate.
 */
package dkii.e.effect.boss;

import app.game.Canvas2;
import app.resource.ResourceCache;
import app.scene.AnimatedNode;

public final class ShimengshiEffect extends AnimatedNode {
	private static final byte BOBBING_OFFSETS[] = { 0, 0, 1, 1, 2, 2, 1, 1, };

	public ShimengshiEffect(final int x, final int y) {
		super(ResourceCache.getAnimation("shimengshi.xma"));
		setPosition(x, y);
	}

	public final void paint(final Canvas2 g) {
		// The index wraps every 8 paints and advances before use, so the first paint uses index 1,
		// which has offset 0.
		bobIndex = (bobIndex + 1) % BOBBING_OFFSETS.length;
		final int x = getX();
		final int y = getY();

		g.setColor(0x00000000);
		g.fillArc(x - 12, y - 6, 24, 12, 0, 360);
		drawAt(g, x, y + BOBBING_OFFSETS[bobIndex], 0);
	}

	private int bobIndex;
}
