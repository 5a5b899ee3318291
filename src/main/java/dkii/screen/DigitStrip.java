/*
 * Paints a fixed table of tile indices through TileGrid. Each entry is drawn 15 pixels right of
 * the previous one, starting 22 pixels left of the node, and each table row is drawn 14 pixels
 * lower.
 */
package dkii.screen;

import app.game.Canvas2;
import app.scene.Node;
import dkii.skill.TileGrid;

public final class DigitStrip extends Node {

    private static final byte[][] glyphs = new byte[][]{
            new byte[]{20,13,23},
    };

    public DigitStrip(int x, int y) {
        setPosition(x, 10);
    }

    public final void paint(Canvas2 canvas) {
        int baseX = this.getX() - 22;
        int rowY = this.getY();
        for (int iRow = 0; iRow < glyphs.length; iRow++) {
            for (int iCol = 0; iCol < glyphs[iRow].length; iCol++) {
                TileGrid.drawTile(canvas, glyphs[iRow][iCol], baseX, rowY);
                baseX += 15;
            }
            baseX = this.getX() - 22;
            rowY += 14;
        }
    }
}
