/*
 * Paints a four-by-two block of tiles, taken from a fixed table, with TileGrid.drawTile, placed
 * relative to the node's position.
 */
package dkii.screen;

import app.game.Canvas2;
import app.scene.Node;
import dkii.skill.TileGrid;

/**
 * Draws a fixed block of tiles, four rows of two, at a fixed position.
 */
public final class CharGrid extends Node {
    private static final byte[][] keyMap = {
        {32, 23},
        {33, 23},
        {34, 23},
        {35, 23},
    };

    public CharGrid(int x, int y) {
        setPosition(6, 33);
    }

    public final void paint(Canvas2 canvas) {
        int cx = getX();
        int cy = getY();
        for(int row = 0; row < keyMap.length; row++) {
            for(int col = 0; col < keyMap[row].length; col++) {
                TileGrid.drawTile(canvas, keyMap[row][col], cx, cy);
                cx += 15;
            }
            // Columns step 15 pixels and rows 30, with x reset at each row; from (6, 33) the last
            // row sits at y 123.
            cx = getX();
            cy += 30;
        }
    }
}
