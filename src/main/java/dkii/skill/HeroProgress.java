/*
 * Tracks one hero's progress separately for each of three difficulties. Every array has a first
 * dimension of 3, indexed by GameState.getDifficulty(), so each getter and setter acts on the
 * currently set difficulty. write and read walk the three difficulties in the same order, which
 * the hero record relies on.
 */
package dkii.skill;

import app.game2.GameContext;
import dkii.world.StageSprite;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class HeroProgress implements GameContext {
   private byte[] eventIndex = new byte[]{0, 0, 0};
   /**
    * Each difficulty starts with one stage unlocked.
    */
   private byte[] unlockedStages = new byte[]{1, 1, 1};
   /**
    * One byte per entry of StageSprite.stageNames per difficulty, so the saved size follows that
    * array's length.
    */
   private byte[][] skillLevels = new byte[3][StageSprite.stageNames.length];
   private boolean[][] skillUnlocked = new boolean[3][13];

   public final void write(DataOutputStream dos) throws IOException {
      for(int i = 0; i < 3; ++i) {
         dos.writeByte(this.eventIndex[i]);
         dos.writeByte(this.unlockedStages[i]);

         int j;
         for(j = 0; j < StageSprite.stageNames.length; ++j) {
            dos.writeByte(this.skillLevels[i][j]);
         }

         for(j = 0; j < this.skillUnlocked.length; ++j) {
            dos.writeBoolean(this.skillUnlocked[i][j]);
         }
      }

   }

   public final void read(DataInputStream dis) throws IOException {
      for(int i = 0; i < 3; ++i) {
         this.eventIndex[i] = dis.readByte();
         this.unlockedStages[i] = dis.readByte();

         int j;
         for(j = 0; j < StageSprite.stageNames.length; ++j) {
            this.skillLevels[i][j] = dis.readByte();
         }

         for(j = 0; j < this.skillUnlocked.length; ++j) {
            this.skillUnlocked[i][j] = dis.readBoolean();
         }
      }

   }

   public final byte getEventIndex() {
      return this.eventIndex[GameState.getDifficulty()];
   }

   public final byte getUnlockedStages() {
      return this.unlockedStages[GameState.getDifficulty()];
   }

   public final byte getUnlockedLevel(int l) {
      return this.skillLevels[GameState.getDifficulty()][l];
   }

   public final void raiseSkillLevel(int l, int level) {
      // Stores level + 1 and never lowers it: with a stored 3, level 4 gives 5, while level 1
      // leaves 3.
      this.skillLevels[GameState.getDifficulty()][l] = (byte)Math.max(this.skillLevels[GameState.getDifficulty()][l], level + 1);
   }

   public final void setEventIndex(int index) {
      this.eventIndex[GameState.getDifficulty()] = (byte)index;
   }

   public final void advanceStage() {
      // Increments the byte in place; there is no upper bound here.
      ++this.unlockedStages[GameState.getDifficulty()];
   }
}
