/*
 * Makes a monster strike with a hit box 50 ahead at frame 3 of sequence 2. Champion and elite
 * monsters first vanish at frame 0 and reappear beside the player, facing them, at frame 1. They
 * then show a warning flash at frame 2. Regular monsters do nothing before frame 3.
 */
package game.enemy;

import app.resource.MathUtil;
import app.game.scene.GameScene;
import app.game.scene.Monster;
import app.timer.CollisionBox;
import dkii.e.effect.boss.AttackFlashEffect;
import dkii.e.effect.boss.BossDeathEffect;

public final class DashEnemy extends Monster {
   public DashEnemy(GameScene scene, int type, int slot, int ignored, int level) {
      super(scene, type, slot, level);
   }

   protected final void onFrameChanged(int frame) {
      switch (this.getSequence()) {
         case 2:
            if (frame == 0) {
               if (this.isChampion() || this.isElite()) {
                  // The effect plays at the old position, and the monster stays hidden until frame
                  // 1 moves it and shows it again.
                  this.getParent().addChild(new BossDeathEffect(this, this.getX(), this.getY()));
                  this.setVisible(false);
                  this.setDelay(4);
                  this.setRecovery(4);
               }
               break;
            }

            // Frame 1 skips this block and reaches the relocation below. Only frames 2 and 3 are
            // handled inside it.
            if (frame != 1) {
               if (frame == 2) {
                  if (!this.isChampion() && !this.isElite()) {
                     break;
                  }

                  this.setDelay(16);
                  this.getOwner().getMessageLayer().addChild(new AttackFlashEffect(this, this.getX() + this.getHitBoxX(0), this.getY() + this.getHitBoxY(0)));
                  break;
               }

               if (frame == 3) {
                  byte offset;
                  if (this.getDrawOffset() == 2) {
                     offset = -50;
                  } else {
                     offset = 50;
                  }

                  this.onAttacked(new CollisionBox(this, this.getX() + offset, this.getY(), this.getLift() + 20, 24, this.getHeight2(), 20, this.getAttack(), 0L, 0L, 0L, 0, 0, 4, 0, 2, 0));
               }
               break;
            }

            if (!this.isChampion() && !this.isElite()) {
               break;
            }

            // Reappear on a random side of the player and turn towards them
            int playerX = this.getOwner().getPlayer().getX();
            int playerY = this.getOwner().getPlayer().getY();
            int targetX;
            if (MathUtil.random(2) == 0) {
               // Example: player at x 200, side 0 and jitter 5 gives x 269. The monster lands
               // about 64 from the player in x, jittered by up to 12, on the player's y.
               targetX = playerX + (64 + MathUtil.random(-12, 12));
            } else {
               targetX = playerX - (64 + MathUtil.random(-12, 12));
            }

            this.setPosition(targetX, playerY);
            this.getParent().addChild(new BossDeathEffect(this, this.getX(), this.getY()));
            this.setVisible(true);
            // Turns toward the player: right of the player uses direction 2, left uses 0, and
            // being level in x leaves facing alone.
            if (this.getX() != playerX) {
               if (this.getX() > playerX) {
                  this.tryMove(2, false);
               } else {
                  this.tryMove(0, false);
               }
            }
         default:
      }
   }
}
