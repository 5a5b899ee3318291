package app.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The drawing surface handed to every paint: wraps the game canvas' Graphics.
 * Text anchors may hold VCENTER, which lcdui refuses: it is drawn as TOP, half a line higher.
 */
public class Canvas2 {

    private Graphics g;

    public Canvas2(Graphics g) {
        this.g = g;
        g.setFont(Fonts.font);
    }

    public void setColor(int rgb) {
        g.setColor(rgb);
    }

    public void fillRect(int x, int y, int w, int h) {
        g.fillRect(x, y, w, h);
    }

    public void drawRect(int x, int y, int w, int h) {
        g.drawRect(x, y, w, h);
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        g.drawLine(x1, y1, x2, y2);
    }

    public void fillArc(int x, int y, int w, int h, int start, int arc) {
        g.fillArc(x, y, w, h, start, arc);
    }

    public void translate(int dx, int dy) {
        g.translate(dx, dy);
    }

    public void drawString(String s, int x, int y, int anchor) {
        if (s == null) {
            return;
        }
        if ((anchor & Graphics.VCENTER) != 0) {
            anchor = (anchor & ~Graphics.VCENTER) | Graphics.TOP;
            y -= g.getFont().getHeight() >> 1;
        }
        if (anchor == 0) {
            anchor = Graphics.TOP | Graphics.LEFT;
        }
        g.drawString(s, x, y, anchor);
    }

    // the text in color with a one pixel border in outline
    public void drawString(String s, int x, int y, int anchor, int outline, int color) {
        g.setColor(outline);
        drawString(s, x - 1, y, anchor);
        drawString(s, x + 1, y, anchor);
        drawString(s, x, y - 1, anchor);
        drawString(s, x, y + 1, anchor);
        g.setColor(color);
        drawString(s, x, y, anchor);
    }

    public void drawImage(Image img, int x, int y, int anchor) {
        if (img != null) {
            g.drawImage(img, x, y, anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
        }
    }

    // the whole image turned by a Sprite transform
    public void drawImage(Image img, int x, int y, int anchor, int transform) {
        if (img != null) {
            drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
        }
    }

    public void drawRegion(Image img, int sx, int sy, int w, int h, int transform, int x, int y, int anchor) {
        if (img == null || w <= 0 || h <= 0) {
            return;
        }
        g.drawRegion(img, sx, sy, w, h, transform, x, y, anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
    }
}
