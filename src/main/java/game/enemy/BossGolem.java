/*
 * Implements a boss with three attacks, which tryAttack picks at random when the boss is idle: a
 * repeating rush toward the player (sequence 2), a BossSixSplit spawned at the player (sequence
 * 5), and jump slams that relocate near the player (sequence 6, then 7). onFrameChanged fires each
 * attack's effects on set animation frames. onSequenceEnd chains sequence 6 into 7 and sequence 7
 * back to idle. onHitTarget sets the shared hitLanded flag, which stops a rush pass from applying
 * more boxes after one hit.
 */
package game.enemy;

import app.resource.MathUtil;
import app.game.scene.Creature;
import app.game.scene.GameScene;
import app.game.scene.Monster;
import app.timer.CollisionBox;
import dkii.e.effect.StoneEffect;
import dkii.e.effect.boss.AttackFlashEffect;
import dkii.e.effect.boss.BossSixSplit;
import dkii.e.effect.boss.BzmaxEffect;

public final class BossGolem extends Monster {
   /**
    * Extra rush passes left. It is set at frame 1 of sequence 2 and used up at frame 7.
    */
   private int rushes;
   /**
    * Extra jumps left. It is set when sequence 6 ends and used up at frame 10 of sequence 7.
    */
   private int jumps;
   /**
    * Set by onHitTarget and cleared at frame 3 of each rush pass, so frames 4 to 6 stop applying
    * boxes once one has struck.
    */
   private boolean hitLanded;

   public BossGolem(GameScene scene, int slot) {
      super(scene, 23, slot, 3, (byte)0);
   }

   public final long getFireResist() {
      return 2500L;
   }

   public final long getIceResist() {
      return 2500L;
   }

   public final long getPoisonResist() {
      return 7500L;
   }

   public final void onSequenceEnd() {
      switch (this.getSequence()) {
         case 6:
            // Start a series of jumps that land near the player
            this.jumps = MathUtil.random(2, 3);
            // The new spot lies within 120 of the player's x, at a y between 10 and the parent's
            // height less 10.
            this.setPosition(this.getOwner().getPlayer().getX() + MathUtil.random(-120, 120), MathUtil.random(10, this.getParent().getHeight() - 10));
            this.setSequence(7);
            return;
         case 7:
            this.setSequence(0);
            this.setAction(0);
            return;
         default:
            super.onSequenceEnd();
      }
   }

   public final void tryAttack() {
      if (this.isIdleState()) {
         int roll;
         // One roll decides the attack: below 50 picks the rush, 50 to 79 the BossSixSplit attack,
         // and higher the jump. A roll of 65 gives sequence 5.
         if ((roll = MathUtil.random(100)) < 50) {
            this.setSequence(2);
         } else if (roll < 80) {
            this.setSequence(5);
         } else {
            this.setSequence(6);
         }

      }
   }

   /**
    * Does not call the superclass handler. It only spawns the target's effect, sets a short delay
    * of 2 and marks the hit for the rush loop.
    */
   public final boolean onHitTarget(Creature target, long damage) {
      target.spawnEffect();
      this.setDelay(2);
      this.hitLanded = true;
      return true;
   }

   protected final void onFrameChanged(int frame) {
      switch (this.getSequence()) {
         case 2:
            if (frame == 1) {
               // Rolled once per attack, at frame 1. The rewind at frame 7 goes back to frame 2,
               // so it does not reset this count.
               this.rushes = MathUtil.random(2, 3);
               this.setDelay(16);
               this.getOwner().getMessageLayer().addChild(new AttackFlashEffect(this, this.getX() + this.getHitBoxX(0), this.getY() + this.getHitBoxY(0)));
               return;
            }

            if (frame == 3) {
               this.hitLanded = false;
               int startX = this.getX();
               int startY = this.getY();
               int playerX = this.getOwner().getPlayer().getX();
               int playerY = this.getOwner().getPlayer().getY();
               // When already level with the player in x, the boss neither turns nor is pushed.
               if (this.getX() != playerX) {
                  if (this.getX() > playerX) {
                     this.tryMove(2, false);
                  } else {
                     this.tryMove(0, false);
                  }

                  // Pushes 10 along the angle from the start position to the player's position.
                  this.pushBack(10, MathUtil.angleBetween(startX, startY, playerX, playerY), 1);
               }

               return;
            }

            if (frame >= 4 && frame <= 6) {
               // Keep hitting during the rush until something has been struck
               if (!this.hitLanded) {
                  byte offset;
                  if (this.getDrawOffset() == 2) {
                     offset = -36;
                  } else {
                     offset = 36;
                  }

                  this.onAttacked(new CollisionBox(this, this.getX() + offset, this.getY(), this.getLift() + 72, 36, this.getHeight2(), 72, this.getAttack(), 0L, 0L, 0L, 0, 0, 12, 8, 2, 0));
                  return;
               }
            } else if (frame == 7 && this.rushes > 0) {
               --this.rushes;
               this.setFrame(2);
               return;
            }
            break;
         case 5:
            if (frame == 12) {
               int playerX = this.getOwner().getPlayer().getX();
               int playerY = this.getOwner().getPlayer().getY();
               // Lands within 8 of the player's x, on the player's y.
               BossSixSplit split = new BossSixSplit(this, playerX + MathUtil.random(-8, 8), playerY, MathUtil.random(3, 4));
               this.getParent().addChild(split);
               return;
            }
            break;
         case 7:
            if (frame == 1) {
               // Flips facing between draw offsets 0 and 2 at the start of each jump.
               this.setDrawOffset(this.getDrawOffset() == 2 ? 0 : 2);
            }

            if (frame == 8) {
               int landX = this.getX();
               int landY = this.getY();
               // The landing box uses the landing point itself, with no facing shift.
               this.onAttacked(new CollisionBox(this, landX, landY, this.getLift() + 8, 64, 24, 8, this.getAttack(), 0L, 0L, 0L, 0, 0, 8, 8, 2, 0));
               this.getOwner().getEffects().addChild(new BzmaxEffect(this, this.getX(), this.getY()));
               // Landing also shakes the scene and scatters eight StoneEffects within 64 in x and
               // 24 in y of the landing point.
               this.getScene().setSway(6, 1);

               for(int stone = 0; stone < 8; ++stone) {
                  this.getParent().addChild(new StoneEffect(this, landX + MathUtil.random(-64, 64), landY + MathUtil.random(-24, 24), 0, 0, MathUtil.random(8, 12)));
               }
            } else if (frame == 10 && this.jumps > 0) {
               --this.jumps;
               // Relocates like the first jump and rewinds to frame 0, so frame 1 flips facing
               // again and frame 8 slams again.
               this.setPosition(this.getOwner().getPlayer().getX() + MathUtil.random(-120, 120), MathUtil.random(10, this.getParent().getHeight() - 10));
               this.setFrame(0);
            }
         default:
      }
   }
}
