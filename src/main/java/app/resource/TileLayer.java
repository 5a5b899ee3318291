/*
 * Holds one layer of a tile level as a flat row-major array of cells read from the level's stream.
 * It draws any window of that layer by cutting each cell's tile out of the level's tileset image.
 */
package app.resource;

import java.io.DataInputStream;
import java.io.IOException;

import app.game.Canvas2;

/** One layer of cells of a Level. */
public final class TileLayer {

    private Level level;
    private int cols;
    private short[] cells;

    TileLayer(Level level, DataInputStream in, int cols, int rows) throws IOException {
        this.level = level;
        this.cols = cols;
        cells = new short[cols * rows];
        for (int i = 0; i < cells.length; i++) {
            // Each cell is one unsigned byte, so loaded values lie in 0..255. They are read row by
            // row to match the row * cols + col indexing below.
            cells[i] = (short) in.readUnsignedByte();
        }
    }

    public short getCell(int col, int row) {
        // Example: with cols 10, cell (3,2) is index 23.
        return cells[row * cols + col];
    }

    public void setCell(int col, int row, short v) {
        cells[row * cols + col] = v;
    }

    /** Draws cols x rows cells starting at (col0,row0), the first one at (x,y). */
    public void draw(Canvas2 c, int x, int y, int col0, int row0, int cols, int rows) {
        int tw = level.getTileWidth();
        int th = level.getTileHeight();
        for (int r = 0; r < rows; r++) {
            for (int k = 0; k < cols; k++) {
                int v = getCell(col0 + k, row0 + r);
                // Tile v is the region starting at x = v*tw in the tileset's single row; anchor 20
                // puts the tile's top-left at the computed point.
                c.drawRegion(level.getImage(), v * tw, 0, tw, th, 0, x + k * tw, y + r * th, 20);
            }
        }
    }
}
