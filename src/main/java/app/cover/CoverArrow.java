/*
 * Draws an arrow that is cut from a 12x9 region of a cached image, using its direction as the
 * drawing transform. A press() nudges it 2 pixels for one paint: left when direction is 0, right
 * otherwise.
 */
package app.cover;

import app.game.Canvas2;
import app.resource.ResourceCache;
import app.scene.Node;

import javax.microedition.lcdui.Image;

public final class CoverArrow extends Node {
    private int direction;
    private Image arrowImage;
    private boolean pressed;

    public CoverArrow(int direction) {
        this.direction = direction;
        arrowImage = ResourceCache.getCachedImage("coverArrow.png");
    }

    public final void press() {
        pressed = true;
    }

    public final void paint(Canvas2 canvas) {
        int x = getX();
        int y = getY();
        int offset = pressed ? 2 : 0;
        canvas.drawRegion(arrowImage, 0, 0, 12, 9, direction, x + (direction == 0 ? -offset : offset), y, 3);
        // The flag is cleared after drawing, so each press() shows the offset for a single frame
        // only.
        pressed = false;
    }
}
