/*
 * Runs a three-stage sprite effect, one step per advance call: a still image slides down, a frame
 * loop plays, then an end image slides up from above into rest and stays there; draw shows the
 * image for the current stage.
 */
package app.game2;

import app.game.Canvas2;

import javax.microedition.lcdui.Image;

final class Animation {
   private Image image;
   private Image[] frames;
   private Image endImage;
   private int phase;
   private int frameIndex;
   private int tick;
   private int frameCount;
   private int offset;

   public Animation(Image image, Image[] frames, Image endImage, int frameIndex, int frameCount) {
      this.image = image;
      this.frames = frames;
      this.endImage = endImage;
      this.frameIndex = frameIndex;
      this.frameCount = frameCount;
   }

   public final void advance() {
      switch(this.phase) {
      case 0:
         // Offset starts at 0 and gains 2 per tick, so the slide takes eight ticks before the loop
         // stage begins.
         if (this.offset < 16) {
            this.offset += 2;
            return;
         }

         this.phase = 1;
         return;
      case 1:
         if (this.tick < this.frameCount) {
            ++this.tick;
            // The start frame comes from the constructor and the index wraps, so with 4 frames
            // index 3 goes to 0; frameCount ticks are played in all.
            this.frameIndex = (this.frameIndex + 1) % this.frames.length;
            return;
         }

         this.phase = 2;
         this.offset = -16;
         return;
      case 2:
         if (this.offset < 0) {
            this.offset += 2;
            return;
         }

         // Phase 3 is final: advance no longer changes anything, and draw keeps showing the end
         // image at offset 0.
         this.phase = 3;
      default:
         return;
      }
   }

   public final void draw(Canvas2 g, int x, int y) {
      switch(this.phase) {
      case 0:
         g.drawImage(this.image, x, y + this.offset, 3);
         return;
      case 1:
         g.drawImage(this.frames[this.frameIndex], x, y, 3);
         return;
      case 2:
      case 3:
         g.drawImage(this.endImage, x, y + this.offset, 3);
      default:
      }
   }

   static int getPhase(Animation animation) {
      return animation.phase;
   }
}
