/*
 * Makes a monster shoot on both frames 12 and 13 of sequence 2, so each attack fires twice.
 * Regular monsters fire one BkhqEffect along their facing angle. Champion and elite monsters flash
 * at frame 1 and fire a fan of three ShieldEffects instead.
 */
package game.enemy;

import app.resource.MathUtil;
import app.game.scene.Actor;
import app.game.scene.GameScene;
import app.game.scene.Monster;
import dkii.e.effect.boss.AttackFlashEffect;
import dkii.e.effect.boss.BkhqEffect;
import dkii.e.effect.boss.ShieldEffect;

public final class VolleyEnemy extends Monster {
   public VolleyEnemy(GameScene scene, int type, int slot, int ignored, int level) {
      super(scene, type, slot, level);
   }

   protected final void onFrameChanged(int frame) {
      switch (this.getSequence()) {
         case 2:
            if (frame == 1) {
               if (!this.isChampion() && !this.isElite()) {
                  break;
               }

               this.getOwner().getMessageLayer().addChild(new AttackFlashEffect(this, this.getX() + this.getHitBoxX(0), this.getY() + this.getHitBoxY(0)));
               return;
            }

            if (frame == 12 || frame == 13) {
               if (this.isChampion() || this.isElite()) {
                  // canHit is a static flag shared by every ShieldEffect, and it is set before
                  // this fan is created.
                  ShieldEffect.canHit = true;

                  // Three shots fanned out by 20 degrees
                  for(int i = 0; i < 3; ++i) {
                     Actor shot;
                     (shot = new ShieldEffect(this, this.getX(), this.getY() + MathUtil.random(-8, 8), 32, this.getDrawOffset(), this.getFlipAngle() - 20 + i * 20)).setDelay(i);
                     shot.setRecovery(i);
                     this.getParent().addChild(shot);
                  }
                  break;
               }

               Actor shot = new BkhqEffect(this, this.getX(), this.getY() + MathUtil.random(-8, 8), 32, this.getDrawOffset(), this.getFlipAngle());
               this.getParent().addChild(shot);
               break;
            }
         default:
      }
   }
}
