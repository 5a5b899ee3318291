/*
 * Draws a selection frame whose four 8x8 corner pieces start 9 pixels outside the target bounds
 * and close in by 3 on each update. Once the offset reaches 0, the next update clears
 * selectability.
 */
package dkii.screen;

import app.game.Canvas2;
import app.scene.Node;
import dkii.skill.UiImages;

/**
 * 选中框，四角逐渐向目标收拢
 */
public final class CornerFrame extends Node {

	/**
	 * Outward pixel offset of every corner; it steps 9, 6, 3, 0 over successive updates.
	 */
	private int fade;

	/**
	 * Takes its bounds from the cursor's current position and size.
	 */
	public CornerFrame(SelectionCursor c) {
		this(c.getX(), c.getY(), c.getWidth(), c.getHeight());
	}

	public CornerFrame(int x, int y, int width, int height) {
		setBounds(x, y, width, height);
		fade = 9;
	}

	public final void update() {
		if (fade > 0)
			fade -= 3;
		else
			setSelectable(false);
	}

	public final void paint(Canvas2 g) {
		// Each corner is one 8x8 quadrant of the 16x16 cursorZ image, shifted outward by fade.
		g.drawRegion(UiImages.getInstance().cursorZ, 0, 0, 8, 8, 0, getX() - fade, getY() - fade, 0);
		g.drawRegion(UiImages.getInstance().cursorZ, 8, 0, 8, 8, 0, getX() + getWidth() + fade, getY() - fade, 24);
		g.drawRegion(UiImages.getInstance().cursorZ, 0, 8, 8, 8, 0, getX() - fade, getY() + getHeight() + fade, 36);
		g.drawRegion(UiImages.getInstance().cursorZ, 8, 8, 8, 8, 0, getX() + getWidth() + fade, getY() + getHeight() + fade, 40);
	}
}
