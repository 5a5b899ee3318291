/*
 * Paints a white effect around a fixed point in three phases: a vertical line while height is
 * below 240, then a filled ellipse while width is below 240, then a filled rectangle on every
 * call.
 */
package dkii.e.effect;

import app.game.Canvas2;
import app.scene.Node;

public final class ExpandingRing extends Node {
	private int phase;

	public ExpandingRing(final int x, final int y) {
		setPosition(x, y);
	}

	public final void paint(final Canvas2 g) {
		g.setColor(0xffffff);

		switch (phase) {
		case 0:
			if (getHeight() < 240) {
				resize(0, 10);
				g.drawLine(getX(), getY() - getHeight(), getX(), getY()
						+ getHeight());
				return;
			} else {
				// Changing phase paints nothing on this call; the next paint starts the new phase.
				phase = 1;
			}
			return;

		case 1:
			if (getWidth() < 240) {
				resize(10, 0);
				g.fillArc(getX() - getWidth(), getY() - getHeight(),
						getWidth() << 1, getHeight() << 1, 0, 360);
				break;
			} else {
				phase = 2;
			}
			return;

		case 2:
			g.fillRect(getX() - getWidth(), getY() - getHeight(),
					getWidth() << 1, getHeight() << 1);
			break;
		}
	}
}
