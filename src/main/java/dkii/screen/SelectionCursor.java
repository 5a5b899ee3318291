/*
 * Draws a corner frame around the node's bounds from four 8x8 quadrants of the shared cursor
 * image, and draws nothing while hidden.
 */
package dkii.screen;

import app.game.Canvas2;
import app.scene.Node;
import dkii.skill.UiImages;

/**
 * Four-corner selection frame drawn around the currently selected item.
 */
public final class SelectionCursor extends Node {

    /**
     * The bounds are the frame's corner points; for example (10, 20, 40, 16) puts the corners at x
     * 10 and 50, y 20 and 36.
     */
    public SelectionCursor(int x, int y, int width, int height) {
        setBounds(x, y, width, height);
    }

    public final void paint(Canvas2 canvas) {
        // The right and bottom pieces are placed at x + width and y + height, and each piece
        // passes its own final argument.
        if(isVisible()) {
            // top-left
            canvas.drawRegion(UiImages.getInstance().cursor, 0, 0, 8, 8, 0,
                    getX(), getY(), 0);
            // top-right
            canvas.drawRegion(UiImages.getInstance().cursor, 8, 0, 8, 8, 0,
                    getX() + getWidth(), getY(), 24);
            // bottom-left
            canvas.drawRegion(UiImages.getInstance().cursor, 0, 8, 8, 8, 0,
                    getX(), getY() + getHeight(), 36);
            // bottom-right
            canvas.drawRegion(UiImages.getInstance().cursor, 8, 8, 8, 8, 0,
                    getX() + getWidth(), getY() + getHeight(), 40);
        }
    }
}
