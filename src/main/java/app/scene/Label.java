/*
 * Node that draws one text string at its position. It draws either plainly in one color or through
 * Canvas2's shadowed drawString, which takes a shadow color and a text color.
 */
package app.scene;

import app.game.Canvas2;

public class Label extends Node {

    private String text;
    private int color;
    private int shadowColor;
    private int anchor;
    private boolean shadow;

    public Label(String t) {
        // Defaults are color 0xFFFFFF, shadow color 0, anchor 0 and no shadow.
        this.color = 16777215;
        this.shadowColor = 0;
        this.text = t;
    }

    /**
     * The defaults set first are overwritten by the arguments, and the position is applied through
     * setPosition.
     */
    public Label(String t, int x, int y, int anchor, int shadowColor, int color, boolean shadow) {
        this.color = 16777215;
        this.shadowColor = 0;
        this.text = t;
        setPosition(x, y);
        this.anchor = anchor;
        this.shadowColor = shadowColor;
        this.color = color;
        this.shadow = shadow;
    }

    public final String getText() {
        return text;
    }

    public final void enableShadow(boolean enable) {
        shadow = enable;
    }

    public final void setText(String t) {
        this.text = t;
    }

    public final void setColor(int color) {
        this.color = color;
    }

    public final void setShadowColor(int color) {
        this.shadowColor = color;
    }

    public final void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    public void paint(Canvas2 c) {
        if (!isVisible()) {
            return;
        }
        int x = getX();
        int y = getY();
        if (shadow) {
            // The shadowed form receives both colors directly, so the canvas color is not set on
            // this path.
            c.drawString(text, x, y, anchor, shadowColor, color);
        } else {
            c.setColor(color);
            c.drawString(text, x, y, anchor);
        }
    }

    public String toString() {
        return text;
    }
}
