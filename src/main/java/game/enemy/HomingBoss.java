/*
 * Implements a boss that, when idle, goes with equal odds into a teleport strike (sequence 2) or a
 * swarm volley (sequence 5). The strike flashes at frame 3, vanishes at frame 4, reappears beside
 * the player at frame 5 and hits at frame 7. At frame 10 it rewinds to frame 4 while the strikes
 * counter lasts. onHitTarget adds a short delay during either attack and always spawns the
 * target's effect.
 */
package game.enemy;

import app.resource.MathUtil;
import app.game.scene.Actor;
import app.game.scene.Creature;
import app.game.scene.GameScene;
import app.game.scene.Monster;
import app.timer.CollisionBox;
import dkii.e.effect.boss.AttackFlashEffect;
import dkii.e.effect.boss.BossDeathEffect;
import dkii.e.effect.boss.BossFiveSwarm;

public final class HomingBoss extends Monster {
   /**
    * Strike repeats left. tryAttack sets it to 3 and frame 10 uses one per rewind, giving four
    * strikes per attack.
    */
   private int strikes;

   public HomingBoss(GameScene scene, int slot) {
      super(scene, 22, slot, 3, (byte)0);
      this.strikes = 0;
   }

   public final long getFireResist() {
      return 2500L;
   }

   public final long getIceResist() {
      return 2500L;
   }

   public final long getPoisonResist() {
      return 2500L;
   }

   public final void onSequenceEnd() {
      switch (this.getSequence()) {
         // Sequence 6 returns straight to idle (sequence 0, action 0) instead of using the
         // superclass handling.
         case 6:
            this.setSequence(0);
            this.setAction(0);
            return;
         default:
            super.onSequenceEnd();
      }
   }

   public final void tryAttack() {
      if (this.isIdleState()) {
         if (MathUtil.random(2) == 0) {
            this.strikes = 3;
            this.setSequence(2);
         } else {
            this.setSequence(5);
         }

      }
   }

   protected final void onFrameChanged(int frame) {
      int index;
      switch (this.getSequence()) {
         case 2:
            if (frame == 3) {
               this.setDelay(16);
               this.getOwner().getMessageLayer().addChild(new AttackFlashEffect(this, this.getX() + this.getHitBoxX(0), this.getY() + this.getHitBoxY(0)));
               return;
            }

            if (frame == 4) {
               // Rewinds from frame 10 land here, so each strike vanishes and reappears again.
               this.getParent().addChild(new BossDeathEffect(this, this.getX(), this.getY()));
               this.setVisible(false);
               this.setDelay(4);
               this.setRecovery(4);
               return;
            }

            if (frame == 5) {
               // Reappear on a random side of the player and turn towards them
               int playerX = this.getOwner().getPlayer().getX();
               int playerY = this.getOwner().getPlayer().getY();
               int targetX;
               if (MathUtil.random(2) == 0) {
                  // Lands about 80 from the player in x, jittered by up to 16, on the player's y.
                  // For player x 300, side 1 and jitter -10, the new x is 230.
                  targetX = playerX + (80 + MathUtil.random(-16, 16));
               } else {
                  targetX = playerX - (80 + MathUtil.random(-16, 16));
               }

               this.setPosition(targetX, playerY);
               this.getParent().addChild(new BossDeathEffect(this, this.getX(), this.getY()));
               this.setVisible(true);
               // Turns toward the player. If exactly level in x, facing is kept.
               if (this.getX() != playerX) {
                  if (this.getX() > playerX) {
                     this.tryMove(2, false);
                  } else {
                     this.tryMove(0, false);
                  }
               }

               return;
            }

            if (frame == 7) {
               byte offset;
               if (this.getDrawOffset() == 2) {
                  offset = -50;
               } else {
                  offset = 50;
               }

               this.onAttacked(new CollisionBox(this, this.getX() + offset, this.getY(), this.getLift() + 72, 50, this.getHeight2(), 72, this.getAttack(), 0L, 0L, 0L, 0, 0, 12, 0, 4, 0));
               return;
            }

            if (frame == 10 && this.strikes > 0) {
               --this.strikes;
               this.setFrame(4);
               return;
            }
            break;
         case 5:
            if (frame == 9) {
               byte offset;
               if (this.getDrawOffset() == 2) {
                  offset = -50;
               } else {
                  offset = 50;
               }

               // Three swarms start 50 ahead, each aimed within 10 of the facing angle. Delays and
               // recoveries of 0, 4 and 8 make them leave one after another.
               for(index = 0; index < 3; ++index) {
                  Actor swarm;
                  (swarm = new BossFiveSwarm(this, this.getX() + offset, this.getY(), this.getDrawOffset(), this.getFlipAngle() + MathUtil.random(-10, 10))).setDelay(index << 2);
                  swarm.setRecovery(index << 2);
                  this.getParent().addChild(swarm);
               }

               return;
            }
         default:
      }
   }

   public final boolean onHitTarget(Creature target, long damage) {
      // The superclass handler runs first, but its result is ignored and this method always
      // returns false.
      super.onHitTarget(target, damage);
      switch (this.getSequence()) {
         case 2:
         // Sequence 2 falls through into the default, so both attack sequences add the delay and
         // every hit spawns the target's effect.
         case 5:
            this.setDelay(2);
         default:
            target.spawnEffect();
            return false;
      }
   }
}
