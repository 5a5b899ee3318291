package app.scene;

import app.game.Canvas2;

public class Label extends Node {

    private String text;
    private int color;
    private int shadowColor;
    private int lineGap;
    private boolean shadow;

    public Label(String t) {
        this.color = 16777215;
        this.shadowColor = 0;
        this.text = t;
    }

    public Label(String t, int x, int y, int bg, int shadowEnabled, int bgColor, boolean align) {
        this.color = 16777215;
        this.shadowColor = 0;
        this.text = t;
        setPosition(x, y);
        this.lineGap = bg;
        this.shadowColor = shadowEnabled;
        this.color = bgColor;
        this.shadow = align;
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

    public final void setLineGap(int gap) {
        this.lineGap = gap;
    }

    public void paint(Canvas2 c) {
        if (!isVisible()) {
            return;
        }
        String s = text;
        int sc = shadowColor;
        int fg = color;
        int x = getX();
        int y = getY();
        int lg = lineGap;
        if (shadow) {
            c.drawString(s, x, y, lg, sc, fg);
        } else {
            c.setColor(fg);
            c.drawString(s, x, y, lg);
        }
    }

    public String toString() {
        return text;
    }
}
