package app.scene;

import app.game.Canvas2;

import javax.microedition.lcdui.Image;

// an image, or a region of one as large as the node, drawn at the node's position
public class SpriteNode extends Node {

    private Image image;
    private int offsetX;
    private int offsetY;
    private int anchor;
    private int mode;

    public SpriteNode(Image img) {
        // The whole image, drawn at (0,0).
        this(img, 0, 0, img.getWidth(), img.getHeight());
    }

    public SpriteNode(Image img, int sx, int sy, int w, int h) {
        this(img, sx, sy, w, h, 0, 0);
    }

    public SpriteNode(Image img, int sx, int sy, int w, int h, int x, int y) {
        super(x, y, w, h);
        this.image = img;
        this.offsetX = sx;
        this.offsetY = sy;
    }

    public void setImage(Image img) {
        // The node keeps its old size. updateSize takes the new image's.
        this.image = img;
    }

    public void updateSize() {
        setSize(image.getWidth(), image.getHeight());
    }

    // the Graphics anchor the image is drawn with
    public void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    public int getAnchor() {
        return anchor;
    }

    // a Sprite transform
    public void setMode(int transform) {
        this.mode = transform;
    }

    // the corner of the region inside the image
    public void setOffset(int sx, int sy) {
        this.offsetX = sx;
        this.offsetY = sy;
    }

    public void drawFrame(Canvas2 c, int sx, int sy, int w, int h, int transform, int x, int y, int anchor) {
        c.drawRegion(image, sx, sy, w, h, transform, x, y, anchor);
    }

    public void paint(Canvas2 c) {
        if (isVisible()) {
            // The region drawn is the node's size, taken from the offset, with mode as the
            // transform.
            drawFrame(c, offsetX, offsetY, getWidth(), getHeight(), mode, getX(), getY(), anchor);
        }
    }
}
