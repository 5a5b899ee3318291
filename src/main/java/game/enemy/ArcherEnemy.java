/*
 * Drives a regular monster's attack, timed to animation frames of sequence 2. At frame 2, champion
 * and elite monsters play a warning flash. At frame 3 every monster applies a hit box beside
 * itself, and champions and elites also add a BossBlast at the same spot. How far the box reaches
 * depends on the monster's variant.
 */
package game.enemy;

import app.game.scene.GameScene;
import app.game.scene.Monster;
import app.timer.CollisionBox;
import dkii.e.effect.boss.AttackFlashEffect;
import dkii.e.effect.boss.BossBlast;

public final class ArcherEnemy extends Monster {
   // Hit-box reach for each variant
   private static final byte[] offsets = new byte[]{32, 36, 46};

   public ArcherEnemy(GameScene scene, int type, int slot, int ignored, int level) {
      super(scene, type, slot, level);
   }

   protected final void onFrameChanged(int frame) {
      switch (this.getSequence()) {
         case 2:
            if (frame == 2) {
               if (!this.isChampion() && !this.isElite()) {
                  break;
               }

               this.setDelay(16);
               this.getOwner().getMessageLayer().addChild(new AttackFlashEffect(this, this.getX() + this.getHitBoxX(0), this.getY() + this.getHitBoxY(0)));
               return;
            }

            if (frame == 3) {
               byte offset;
               // Draw offset 2 mirrors the shift to the left: variant 1 gives -36 instead of 36.
               if (this.getDrawOffset() == 2) {
                  offset = (byte)(-offsets[this.getVariant()]);
               } else {
                  offset = offsets[this.getVariant()];
               }

               this.onAttacked(new CollisionBox(this, this.getX() + offset, this.getY(), this.getLift() + 20, offsets[this.getVariant()], this.getHeight2(), 20, this.getAttack(), 0L, 0L, 0L, 0, 0, 4, 0, 2, 0));
               if (!this.isChampion() && !this.isElite()) {
                  break;
               }

               BossBlast blast = new BossBlast(this, this.getX() + offset, this.getY(), this.getDrawOffset());
               this.getParent().addChild(blast);
               break;
            }
         default:
      }
   }
}
