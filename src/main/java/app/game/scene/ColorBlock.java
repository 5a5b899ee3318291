/*
 * A text label that drifts upward in shrinking steps for a set number of updates, then is marked
 * unselectable, and paints its text with a fill and a stroke color.
 */
package app.game.scene;

import app.game.Canvas2;
import app.scene.Label;

public final class ColorBlock extends Label {
    private int fillColor = 0xab5102;
    private int strokeColor = 0xf7e4bf;
    private int framesLeft;

    public ColorBlock(String text, int x, int y, int frames, int color1, int color2) {
        this(text, x, y, frames);
        fillColor = color1;
        strokeColor = color2;
    }

    public ColorBlock(String text, int x, int y, int frames) {
        super(text);
        setPosition(x, y);
        framesLeft = frames;
    }

    public void update() {
        if (framesLeft > 0) {
            // The step shrinks on each call: with frames 3 it moves up 3, then 2, then 1, six in
            // all.
            moveBy(0, -framesLeft);
            framesLeft--;
        } else {
            setSelectable(false);
        }
    }

    public void paint(Canvas2 canvas) {
        canvas.drawString(getText(), getX(), getY(), 17, fillColor, strokeColor);
    }
}
