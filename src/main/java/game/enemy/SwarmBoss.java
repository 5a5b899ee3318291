/*
 * A boss monster that, when idle, picks one of two attack sequences by a random roll and spawns
 * effects at fixed frames of them. Sequence 2 at frame 17 scatters 24 sparks around a point to one
 * side of the boss, while sequence 5 at frame 23 adds a single effect. Its resistances are
 * constant values.
 */
package game.enemy;

import app.resource.MathUtil;
import app.game.scene.Actor;
import app.game.scene.GameScene;
import app.game.scene.Monster;
import dkii.e.effect.boss.BossFourEffect;
import dkii.e.effect.boss.BossSpark;

public final class SwarmBoss extends Monster {
   public SwarmBoss(GameScene scene, int slot) {
      super(scene, 21, slot, 3, (byte)0);
   }

   public final void tryAttack() {
      if (this.isIdleState()) {
         // A roll of 0 picks sequence 2, and any other result picks sequence 5.
         if (MathUtil.random(2) == 0) {
            this.setSequence(2);
         } else {
            this.setSequence(5);
         }

      }
   }

   public final long getFireResist() {
      return 2000L;
   }

   public final long getIceResist() {
      return 5000L;
   }

   public final long getPoisonResist() {
      return 2000L;
   }

   protected final void onFrameChanged(int frame) {
      switch (this.getSequence()) {
         case 2:
            if (frame == 17) {
               int x = this.getX();
               // The spark center sits 74 to the left when the draw offset is nonzero, and 74 to
               // the right otherwise; for example, x=300 gives 226 or 374.
               int centerX = this.getDrawOffset() != 0 ? x - 74 : x + 74;
               int index = 0;

               while(true) {
                  if (index >= 24) {
                     return;
                  }

                  x = centerX + MathUtil.random(-128, 128);
                  int y = MathUtil.random(this.getParent().getHeight());
                  Actor spark;
                  (spark = new BossSpark(this, x, y, MathUtil.random(180, 240))).setDelay(index);
                  spark.setRecovery(index);
                  this.getParent().addChild(spark);
                  ++index;
               }
            }
            break;
         case 5:
            if (frame == 23) {
               BossFourEffect effect = new BossFourEffect(this, 2);
               this.getParent().addChild(effect);
            }
         // Case 5 falls through into an empty default, so nothing further runs.
         default:
      }
   }
}
