/*
 * Implements a boss that, when idle, picks with equal odds a close strike (sequence 2) or a
 * ground-shaking spread (sequence 5). The strike flashes at frame 1, and at frame 4 applies a box
 * 50 ahead with double the attack value. The spread shakes the scene and spawns a BossThreeEffect
 * on each of frames 5 to 12. When sequence 5 ends, the boss returns straight to sequence 0.
 */
package game.enemy;

import app.resource.MathUtil;
import app.game.scene.GameScene;
import app.game.scene.Monster;
import app.timer.CollisionBox;
import dkii.e.effect.boss.AttackFlashEffect;
import dkii.e.effect.boss.BossThreeEffect;

public final class ShooterWave extends Monster {
   public ShooterWave(GameScene scene, int slot) {
      super(scene, 20, slot, 3, (byte)0);
   }

   public final void tryAttack() {
      if (this.isIdleState()) {
         if (MathUtil.random(2) == 0) {
            this.setSequence(2);
         } else {
            this.setSequence(5);
         }

      }
   }

   public final void onSequenceEnd() {
      switch (this.getSequence()) {
         case 5:
            this.setSequence(0);
            return;
         default:
            super.onSequenceEnd();
      }
   }

   public final long getFireResist() {
      return 5000L;
   }

   public final long getIceResist() {
      return 1000L;
   }

   public final long getPoisonResist() {
      return 1000L;
   }

   protected final void onFrameChanged(int frame) {
      int coord;
      switch (this.getSequence()) {
         case 2:
            if (frame == 1) {
               this.setDelay(16);
               this.getOwner().getMessageLayer().addChild(new AttackFlashEffect(this, this.getX() + this.getHitBoxX(0), this.getY() + this.getHitBoxY(0)));
               return;
            }

            if (frame == 4) {
               byte offset;
               if (this.getDrawOffset() == 2) {
                  offset = -50;
               } else {
                  offset = 50;
               }

               // getAttack() << 1 doubles the attack value passed to the box.
               this.onAttacked(new CollisionBox(this, this.getX() + offset, this.getY(), this.getLift() + 50, 50, this.getHeight2(), 24, this.getAttack() << 1, 0L, 0L, 0L, 0, 0, 12, 2, 12, 0));
               return;
            }
            break;
         case 5:
            if (frame >= 5 && frame <= 12) {
               this.getScene().setSway(6, 1);
               // Alternate left and right, moving further out with each frame
               coord = (coord = frame - 4) % 2 == 0 ? -coord << 5 : coord << 5;
               int x = this.getX() + coord;
               // y is the monster's y less 32 plus random(65), and each effect gets direction 2 or
               // 0 at random.
               int y = this.getY() - 32 + MathUtil.random(65);
               this.getParent().addChild(new BossThreeEffect(this, x, y, MathUtil.random(2) == 0 ? 2 : 0));
            }
         default:
      }
   }
}
