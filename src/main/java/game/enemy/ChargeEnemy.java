/*
 * Makes a monster charge in sequence 2: a push along getFlipAngle() at frame 1, then a hit box 25
 * ahead at frame 2. Champion and elite monsters also show a warning flash at frame 0. They also
 * get a charge count from tryAttack, which makes frame 5 loop back to frame 1 several more times.
 */
package game.enemy;

import app.resource.MathUtil;
import app.game.scene.GameScene;
import app.game.scene.Monster;
import app.timer.CollisionBox;
import dkii.e.effect.boss.AttackFlashEffect;

public final class ChargeEnemy extends Monster {
   /**
    * Only set for champions and elites, in tryAttack. Frame 5 uses one up per repeat.
    */
   private int charges;

   public ChargeEnemy(GameScene scene, int type, int slot, int ignored, int level) {
      super(scene, type, slot, level);
   }

   public final void tryAttack() {
      super.tryAttack();
      if (this.isChampion() || this.isElite()) {
         // Rolled after the superclass has chosen the attack, so each new attack gets a fresh
         // count.
         this.charges = MathUtil.random(3, 5);
      }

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
               return;
            }

            if (frame == 1) {
               this.pushBack(6, this.getFlipAngle(), 1);
               return;
            }

            byte offset;
            if (frame == 2) {
               if (this.getDrawOffset() == 2) {
                  offset = -25;
               } else {
                  offset = 25;
               }

               this.onAttacked(new CollisionBox(this, this.getX() + offset, this.getY(), this.getLift() + 20, 25, this.getHeight2(), 20, this.getAttack(), 0L, 0L, 0L, 0, 0, 4, 0, 2, 0));
               return;
            }

            // Stronger variants repeat the charge a few times
            if (frame == 5 && (this.isChampion() || this.isElite()) && this.charges > 0) {
               // Rewinding to frame 1 repeats the push and the hit. With charges at 3, the charge
               // runs four times.
               this.setFrame(1);
               --this.charges;
            }
         default:
      }
   }
}
