/*
 * Makes a monster fire ArrowVolleys at frame 3 of sequence 2. Regular monsters fire one volley,
 * passing 12 as its sixth argument. Champion and elite monsters flash at frame 0 and roll a shot
 * count. At frame 3 they turn toward the player, fire with 24, and rewind to frame 2 while shots
 * remain.
 */
package game.enemy;

import app.resource.MathUtil;
import app.game.scene.GameScene;
import app.game.scene.Monster;
import dkii.e.effect.boss.ArrowVolley;
import dkii.e.effect.boss.AttackFlashEffect;

public final class WaveEnemy extends Monster {
   /**
    * Rolled between 2 and 4 at frame 0 and used at frame 3. With 3, the volley fires four times.
    */
   private int shots;

   public WaveEnemy(GameScene scene, int type, int slot, int ignored, int level) {
      super(scene, type, slot, level);
   }

   protected final void onFrameChanged(int frame) {
      switch (this.getSequence()) {
         case 2:
            if (frame == 0) {
               if (!this.isChampion() && !this.isElite()) {
                  break;
               }

               this.setDelay(16);
               this.getOwner().getMessageLayer().addChild(new AttackFlashEffect(this, this.getX() + this.getHitBoxX(0), this.getY() + this.getHitBoxY(0)));
               this.shots = MathUtil.random(2, 4);
               return;
            }

            if (frame == 3) {
               ArrowVolley volley;
               if (!this.isChampion() && !this.isElite()) {
                  volley = new ArrowVolley(this, this.getX(), this.getY(), 36, this.getDrawOffset(), 12, this.getAttack());
                  this.getParent().addChild(volley);
                  break;
               }

               // The player being right of the monster gives direction 0, otherwise 2, even when
               // both are level in x.
               if (this.getOwner().getPlayer().getX() > this.getX()) {
                  this.tryMove(0, false);
               } else {
                  this.tryMove(2, false);
               }

               volley = new ArrowVolley(this, this.getX(), this.getY(), 36, this.getDrawOffset(), 24, this.getAttack());
               this.getParent().addChild(volley);
               if (this.shots > 0) {
                  this.setFrame(2);
                  --this.shots;
               }

               return;
            }
         default:
      }
   }
}
