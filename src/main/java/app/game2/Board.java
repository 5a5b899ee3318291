/*
 * Covers the screen with a grid of 16-pixel black tiles and shrinks them one line after another,
 * uncovering whatever lies underneath as a wipe. Each tick, update starts one more line and
 * advances the step of every line already started. paint draws each tile as a centred square that
 * gets smaller as its line's step rises. When every line has reached step 8, finish makes the
 * board unselectable and calls onRevealed on the owning scene.
 */
package app.game2;

import app.game.Canvas2;
import app.game.GameLoop;
import app.scene.Node;

public class Board extends Node {
   private int mode;
   private int cols;
   private int rows;
   private int filledCount;
   /**
    * Holds one step per line: per row in modes 0 and 1, per column in modes 2 and 3. A step runs
    * from 0, a full tile, to 8, an empty tile.
    */
   private byte[] cells;

   public Board(int mode) {
      this.mode = mode;
      this.cols = GameLoop.getInstance().getScreenWidth() / 16;
      this.rows = GameLoop.getInstance().getScreenHeight() / 16;
      switch(this.mode) {
      case 0:
      case 1:
         this.cells = new byte[this.rows];
         break;
      case 2:
      case 3:
         this.cells = new byte[this.cols];
      }

   }

   /**
    * Line i starts on tick i+1 and reaches 8 on tick i+8, so it is first counted as done on tick
    * i+9. With 20 lines, finish first runs on tick 29.
    */
   public void update() {
      int doneCount = 0;
      if (this.filledCount < this.cells.length) {
         ++this.filledCount;
      }

      for(int index = 0; index < this.filledCount; ++index) {
         if (this.cells[index] >= 8) {
            ++doneCount;
         } else {
            ++this.cells[index];
         }
      }

      if (doneCount >= this.cells.length) {
         this.finish();
      }

   }

   public void finish() {
      this.setSelectable(false);
      this.getScene().onRevealed();
   }

   public void drawCell(Canvas2 g, int x, int y, int step) {
      int half = 8 - step;
      // A step of 0 gives a 16x16 square filling the whole cell; a step of 6 gives 4x4; a step of
      // 8 draws nothing.
      g.fillRect(x - half, y - half, half << 1, half << 1);
   }

   public void paint(Canvas2 g) {
      // Moves the origin to the cell centres, so drawCell's square, centred on each cell's
      // top-left coordinate, lands in the middle of its 16-pixel cell.
      g.translate(8, 8);
      int x = 0;
      int y = 0;
      g.setColor(0);
      switch(this.mode) {
      // Mode 0 uses cells[0] for the bottom row and moves up; mode 1 starts at the top and moves
      // down. Modes 2 and 3 do the same from the right and from the left edge.
      case 0:
         y = GameLoop.getInstance().getScreenHeight() - 16;

         for(int row = 0; row < this.rows; ++row) {
            for(int col = 0; col < this.cols; ++col) {
               this.drawCell(g, col << 4, y, this.cells[row]);
            }

            y -= 16;
         }
         break;
      case 1:
         for(int row = 0; row < this.rows; ++row) {
            for(int col = 0; col < this.cols; ++col) {
               this.drawCell(g, col << 4, y, this.cells[row]);
            }

            y += 16;
         }
         break;
      case 2:
         x = GameLoop.getInstance().getScreenWidth() - 16;

         for(int col = 0; col < this.cols; ++col) {
            for(int row = 0; row < this.rows; ++row) {
               this.drawCell(g, x, row << 4, this.cells[col]);
            }

            x -= 16;
         }
         break;
      case 3:
         for(int col = 0; col < this.cols; ++col) {
            for(int row = 0; row < this.rows; ++row) {
               this.drawCell(g, x, row << 4, this.cells[col]);
            }

            x += 16;
         }
      }

      g.translate(-8, -8);
   }

   /**
    * Always returns false, so the board takes no input.
    */
   public final boolean contains(int type, int key) {
      return false;
   }
}
