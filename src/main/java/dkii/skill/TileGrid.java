/*
 * Cuts the word image into 13-pixel square tiles once, keeping each tile's top-left corner, and
 * draws a tile by index at a screen position.
 */
package dkii.skill;

import app.game.Canvas2;
import app.game2.GameContext;

public final class TileGrid implements GameContext {
   private static final TileGrid instance = new TileGrid();
   private short[][] tilePositions;

   private TileGrid() {
      int cols = UiImages.getInstance().word.getWidth() / 13;
      int rows = UiImages.getInstance().word.getHeight() / 13;
      this.tilePositions = new short[cols * rows][2];

      for(int i = 0; i < this.tilePositions.length; ++i) {
         // Tiles are numbered row by row; with 10 columns, index 23 is column 3, row 2, so its
         // corner is (39, 26).
         int col = i % cols;
         int row = i / cols;
         this.tilePositions[i][0] = (short)(col * 13);
         this.tilePositions[i][1] = (short)(row * 13);
      }

   }

   public static final void drawTile(Canvas2 g, byte tileIndex, int x, int y) {
      g.drawRegion(UiImages.getInstance().word, instance.tilePositions[tileIndex][0], instance.tilePositions[tileIndex][1], 13, 13, 0, x, y, 0);
   }
}
