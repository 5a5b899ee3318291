/*
 * Draws a horizontal bar from titleBar, with a 24 px left cap, repeated 32 px middle tiles, and a
 * 24 px right cap anchored at x + width.
 */
package dkii.screen;

import app.game.Canvas2;
import dkii.skill.UiImages;

public final class ProgressBar {

	private int width;
	private int count;

	public ProgressBar(int width) {
		this.width = width;
		// Width 120 gives (120 - 48) / 32 = 2 tiles; any remainder below 32 stays unfilled.
		count = (width - 48) / 32;
	}

	public final void paint(Canvas2 g, int x, int y) {
		int x2 = x;
		for (int i = 0; i < count; i++) {
			// 重复拼接绘制中间部分
			g.drawRegion(UiImages.getInstance().titleBar, 24, 0, 32, 16, 0, x2 + 24, y, 0);
			x2 += 32;
		}
		// 绘制左边部分
		g.drawRegion(UiImages.getInstance().titleBar, 0, 0, 24, 16, 0, x, y, 0);
		// 绘制右边部分
		g.drawRegion(UiImages.getInstance().titleBar, 56, 0, 24, 16, 0, x + width, y, 24);
	}
}
