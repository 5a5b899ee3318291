package app.resource;

import java.io.DataInputStream;
import java.io.IOException;

/** Room backdrop definition: map width and layers of repeating image strips. */
public final class Backdrop {

    private int width;
    private byte mainLayer;
    private String[] images;
    private short[] ys;
    private byte[] speeds;

    Backdrop(DataInputStream in) throws IOException {
        width = in.readShort();
        mainLayer = in.readByte();
        int n = in.readByte();
        images = new String[n];
        ys = new short[n];
        speeds = new byte[n];
        for (int i = 0; i < n; i++) {
            images[i] = in.readUTF();
            ys[i] = in.readShort();
            speeds[i] = in.readByte();
        }
    }

    /** Map width in pixels. */
    public int getWidth() {
        return width;
    }

    public byte getMainLayer() {
        return mainLayer;
    }

    public int getLayerCount() {
        return images.length;
    }

    /** Strip image name of a layer, "" for none. */
    public String getImage(int layer) {
        return images[layer];
    }

    public int getImageY(int layer) {
        return ys[layer];
    }

    /** Scroll speed of a layer in percent of the map scroll. */
    public int getSpeed(int layer) {
        return speeds[layer];
    }
}
