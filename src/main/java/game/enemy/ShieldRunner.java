/*
 * Makes a monster run a long attack in sequence 2. Frames 3 to 6 each apply a hit box 100 ahead
 * until one lands, which hitLanded tracks and onHitTarget sets. Champion and elite monsters also
 * flash at frame 1 and lunge at frame 3. At frame 7 they turn around and replay frames 2 to 7
 * once.
 */
package game.enemy;

import app.game.scene.Creature;
import app.game.scene.GameScene;
import app.game.scene.Monster;
import app.timer.CollisionBox;
import dkii.e.effect.boss.AttackFlashEffect;

public final class ShieldRunner extends Monster {
   /**
    * Set to 1 only for champions and elites at frame 1. Frame 7 uses it up.
    */
   private int repeats;
   private boolean hitLanded;

   public ShieldRunner(GameScene scene, int type, int slot, int ignored, int level) {
      super(scene, type, slot, level);
   }

   public final boolean onHitTarget(Creature target, long damage) {
      // Marks the hit before the superclass handles it, so the next hit frame skips its box.
      this.hitLanded = true;
      return super.onHitTarget(target, damage);
   }

   protected final void onFrameChanged(int frame) {
      if (this.getSequence() == 2) {
         byte offset;
         if (frame == 1) {
            if (this.isChampion() || this.isElite()) {
               this.setDelay(16);
               this.getOwner().getMessageLayer().addChild(new AttackFlashEffect(this, this.getX() + this.getHitBoxX(0), this.getY() + this.getHitBoxY(0)));
               this.repeats = 1;
            }

            // Cleared for every monster at frame 1, so a hit from the previous attack does not
            // suppress this one.
            this.hitLanded = false;
         } else if (frame >= 3 && frame <= 6) {
            if (frame == 3 && (this.isChampion() || this.isElite())) {
               this.pushBack(50, this.getFlipAngle(), 16);
            }

            if (!this.hitLanded) {
               if (this.getDrawOffset() == 2) {
                  offset = -100;
               } else {
                  offset = 100;
               }

               this.onAttacked(new CollisionBox(this, this.getX() + offset, this.getY(), this.getLift() + 40, 80, 12, 40, this.getAttack(), 0L, 0L, 0L, 0, 0, 12, 2, 2, 0));
            }
         } else if (frame == 7) {
            // Turn around and run the attack once more
            if (this.repeats > 0) {
               --this.repeats;
               // Moves opposite to the current facing: draw offset 2 chooses direction 0, anything
               // else chooses 2.
               this.tryMove(this.getDrawOffset() == 2 ? 0 : 2, false);
               this.setFrame(2);
            }

            // Cleared after the turn so the return pass can hit again.
            this.hitLanded = false;
         }
      }

   }
}
