/*
 * Draws a framed box: drawFrame fills the interior, then strokes nested rings from the outer edge
 * inward, and a Panel node paints itself with it at its own bounds.
 */
package dkii.screen;

import app.game.Canvas2;
import app.scene.Node;

public final class Panel
        extends Node {
    private static final int[] frameColors = {7558739, 6308930, 3745827, 2234647, 2564897, 1184272, 1643796};

    public Panel(int x, int y, int width, int height) {
        setBounds(x, y, width, height);
    }

    public static final void drawFrame(Canvas2 g, int x, int y, int width, int height) {
        g.setColor(3746851);
        g.fillRect(x + 6, y + 6, width - 12, height - 12);

        for (int i = 0; i < frameColors.length; i++) {
            g.setColor(frameColors[i]);
            // Ring i sits i pixels in from every edge, so the seven colors cover offsets 0 to 6,
            // and the fill starting at offset 6 meets the innermost ring; with width 100, ring 3
            // starts at x+3 with width 93.
            g.drawRect(x + i, y + i, width - (i << 1) - 1, height - (i << 1) - 1);
        }
    }

    public final void paint(Canvas2 g) {
        drawFrame(g, getX(), getY(), getWidth(), getHeight());
    }
}
