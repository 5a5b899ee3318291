/*
 * Parses a tile map from a stream opened by ResourceCache, the header first and then one TileLayer
 * per layer. The tileset image is fetched from the shared image cache only on first use, since
 * getImage calls prepare.
 */
package app.resource;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/** Tile map (.xmm): a grid of cells over a tileset strip. */
public final class Level {

    private String tileset;
    private Image image;
    private int tileW;
    private int tileH;
    private int cols;
    private int rows;
    private TileLayer[] layers;

    Level(DataInputStream in) throws IOException {
        tileset = in.readUTF();
        // These sizes come from signed bytes, so each must be at most 127.
        tileW = in.readByte();
        tileH = in.readByte();
        cols = in.readByte();
        rows = in.readByte();
        layers = new TileLayer[in.readByte()];
        for (int i = 0; i < layers.length; i++) {
            // Each TileLayer reads its own cells straight from the stream, so layers must be built
            // in file order after the header.
            layers[i] = new TileLayer(this, in, cols, rows);
        }
    }

    /**
     * This counts cells, not pixels.
     */
    public int getWidth() {
        return cols;
    }

    public int getHeight() {
        return rows;
    }

    public int getTileWidth() {
        return tileW;
    }

    public int getTileHeight() {
        return tileH;
    }

    /**
     * For example, 20 columns of 16-pixel tiles give 320 pixels.
     */
    public int getPixelWidth() {
        return cols * tileW;
    }

    public int getPixelHeight() {
        return rows * tileH;
    }

    public TileLayer getLayer(int i) {
        return layers[i];
    }

    /** Loads the tileset image. */
    public void prepare() {
        if (image == null) {
            image = ResourceCache.getCachedImage(tileset);
        }
    }

    Image getImage() {
        prepare();
        return image;
    }
}
