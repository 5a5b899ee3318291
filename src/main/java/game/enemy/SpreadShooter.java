/*
 * Implements a boss that, when idle, picks with equal odds a strike (sequence 2) or a silencing
 * cast (sequence 5). The strike flashes at frame 1, then at frame 4 applies a box 48 ahead and
 * fires three SpreadShotEffects with its draw offset. The cast silences the player at frame 3.
 * When sequence 6 ends, the boss returns straight to idle, sequence 0 with action 0.
 */
package game.enemy;

import app.resource.MathUtil;
import app.game.scene.Actor;
import app.game.scene.GameScene;
import app.game.scene.Monster;
import app.timer.CollisionBox;
import dkii.e.effect.boss.AttackFlashEffect;
import dkii.e.effect.boss.SpreadShotEffect;

public final class SpreadShooter extends Monster {
   public SpreadShooter(GameScene scene, int slot) {
      super(scene, 19, slot, 3, (byte)0);
   }

   public final void onSequenceEnd() {
      switch (this.getSequence()) {
         case 6:
            this.setSequence(0);
            this.setAction(0);
            return;
         default:
            super.onSequenceEnd();
      }
   }

   public final long getFireResist() {
      return 1500L;
   }

   public final long getIceResist() {
      return 5000L;
   }

   public final long getPoisonResist() {
      return 1500L;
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

   protected final void onFrameChanged(int frame) {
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
                  offset = -48;
               } else {
                  offset = 48;
               }

               this.onAttacked(new CollisionBox(this, this.getX() + offset, this.getY(), this.getLift() + 72, 48, this.getHeight2(), 72, this.getAttack(), 0L, 0L, 0L, 0, 0, 12, 0, 4, 0));

               // Shots leave from the monster's own x with up to 12 of y jitter. Delays and
               // recoveries of 0, 3 and 6 space them out.
               for(int i = 0; i < 3; ++i) {
                  Actor shot;
                  (shot = new SpreadShotEffect(this, this.getX(), this.getY() + MathUtil.random(-12, 12), this.getDrawOffset())).setDelay(i * 3);
                  shot.setRecovery(i * 3);
                  this.getParent().addChild(shot);
               }
            }
            break;
         case 5:
            if (frame == 3) {
               // The silence length is rolled between 30 and 40 on each cast.
               this.getOwner().getPlayer().setSilence(MathUtil.random(30, 40));
            }
         default:
      }
   }
}
