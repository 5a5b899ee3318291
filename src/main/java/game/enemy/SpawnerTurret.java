/*
 * Implements a boss that, when idle, picks with equal odds a long-reach strike (sequence 2) or a
 * barrage around the player (sequence 5). Both attacks flash at frame 1. The strike applies a box
 * 95 ahead at frame 3. The barrage, at frame 2, queues four BlackDcEffects near the player with
 * staggered delays, each with four StoneEffects. onSequenceEnd sends sequence 6 back to idle, and
 * onHitTarget adds a short delay during either attack.
 */
package game.enemy;

import app.resource.MathUtil;
import app.game.scene.Actor;
import app.game.scene.Creature;
import app.game.scene.GameScene;
import app.game.scene.Monster;
import app.timer.CollisionBox;
import dkii.e.effect.StoneEffect;
import dkii.e.effect.boss.AttackFlashEffect;
import dkii.e.effect.boss.BlackDcEffect;

public final class SpawnerTurret extends Monster {
   public SpawnerTurret(GameScene scene, int slot) {
      super(scene, 18, slot, 3, (byte)0);
   }

   public final long getFireResist() {
      return 1000L;
   }

   public final long getIceResist() {
      return 1000L;
   }

   public final long getPoisonResist() {
      return 1000L;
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

            if (frame == 3) {
               byte offset;
               if (this.getDrawOffset() == 2) {
                  offset = -95;
               } else {
                  offset = 95;
               }

               // Unlike the other boxes in these monsters, this one passes the speed bonus and
               // both regen values where the others pass 0.
               this.onAttacked(new CollisionBox(this, this.getX() + offset, this.getY(), this.getLift() + 72, 45, this.getHeight2(), 72, this.getAttack(), this.getSpeedBonus(), this.getRegen(), this.getMaxRegen(), 0, 0, 8, 0, 8, 0));
               return;
            }
            break;
         case 5:
            if (frame == 1) {
               this.setDelay(16);
               this.getOwner().getMessageLayer().addChild(new AttackFlashEffect(this, this.getX() + this.getHitBoxX(0), this.getY() + this.getHitBoxY(0)));
               return;
            }

            int spawnY;
            if (frame == 2) {
               // Four staggered strikes around the player, each with flying stones
               for(int i = 0; i < 4; ++i) {
                  // Each strike lands within 32 in x and 16 in y of the player's current position.
                  int spawnX = this.getOwner().getPlayer().getX() + MathUtil.random(-32, 32);
                  spawnY = this.getOwner().getPlayer().getY() + MathUtil.random(-16, 16);
                  Actor effect;
                  (effect = new BlackDcEffect(this, spawnX, spawnY, spawnX > this.getOwner().getPlayer().getX() ? 2 : 0)).setDelay(8 + (i << 2));
                  effect.setRecovery(8 + (i << 2));
                  this.getParent().addChild(effect);

                  for(int stone = 0; stone < 4; ++stone) {
                     effect = new StoneEffect(this, spawnX + MathUtil.random(-16, 16), spawnY + MathUtil.random(-16, 16), MathUtil.random(360), MathUtil.random(1, 6), MathUtil.random(1, 6));
                     // Stones wait i times 4 (0 to 12), so each burst of stones starts 8 earlier
                     // than its strike.
                     effect.setDelay(i << 2);
                     this.getParent().addChild(effect);
                  }
               }

               return;
            }
         default:
      }
   }

   public final boolean onHitTarget(Creature target, long damage) {
      // The superclass result is dropped. This always returns false and always spawns the target's
      // effect, adding the delay of 2 only during sequences 2 and 5.
      super.onHitTarget(target, damage);
      switch (this.getSequence()) {
         case 2:
         case 5:
            this.setDelay(2);
         default:
            target.spawnEffect();
            return false;
      }
   }
}
