package app.scene;

import javax.microedition.lcdui.Image;

import app.game.Canvas2;
import app.resource.Backdrop;
import app.resource.ResourceCache;

/** Horizontally scrolling room: one Group per backdrop layer, each drawing its image strip. */
public class MapLayer extends Group {

    private Backdrop data;
    private Strip[] layers;
    private int viewW;

    public MapLayer(Backdrop data, int viewW, int viewH) {
        super(0, 0, viewW, viewH);
        this.data = data;
        this.viewW = viewW;
        layers = new Strip[data.getLayerCount()];
        for (int i = 0; i < layers.length; i++) {
            layers[i] = new Strip(data, i, viewW, viewH);
            addChild(layers[i]);
        }
    }

    public Backdrop getData() {
        return data;
    }

    /** Index of the layer that holds the actors. */
    public byte getMainLayer() {
        return data.getMainLayer();
    }

    public Group getLayer(int i) {
        return layers[i];
    }

    /** Map width minus view width. */
    public int getMaxScroll() {
        return data.getWidth() - viewW;
    }

    /** Scrolls every layer by its speed; (x,y) is the view's top-left in map pixels. */
    public void setScroll(int x, int y) {
        for (int i = 0; i < layers.length; i++) {
            layers[i].setPosition(-(x * data.getSpeed(i) / 100), -y);
        }
    }

    /** A layer: its strip image repeated along x, then its children. */
    private static final class Strip extends Group {

        private Image image;
        private int imageY;
        private int viewW;

        Strip(Backdrop data, int i, int viewW, int viewH) {
            super(0, 0, data.getWidth(), viewH);
            this.viewW = viewW;
            imageY = data.getImageY(i);
            if (data.getImage(i).length() > 0) {
                image = ResourceCache.getCachedImage(data.getImage(i));
            }
        }

        protected void drawContent(Canvas2 c) {
            if (image == null) {
                return;
            }
            int w = image.getWidth();
            int x = getX();
            int end = x + getWidth();
            while (x < end && x < viewW) {
                if (x + w > 0) {
                    c.drawImage(image, x, getY() + imageY, 20);
                }
                x += w;
            }
        }
    }
}
