/*
 * Holds all saved game state in static fields: three hero slots, a shared 48-entry item list,
 * option switches and nine flags. Per-hero arrays are indexed 0..2, and most accessors use
 * currentHero to pick a slot. update allocates every array and object, so it must run before
 * anything else, including loadSystem and loadHero, which read into those existing objects. State
 * is kept in two record stores: the system record holds the shared data, and the hero record holds
 * all three heroes at once. Each save method writes its fields in exactly the order its load
 * method reads them.
 */
package dkii.skill;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import app.game2.GameContext;

import javax.microedition.rms.RecordStore;

public final class GameState implements GameContext {
   /**
    * Shared item list of 48 Units. addItem fills it, and it is saved in the system record rather
    * than per hero.
    */
   private static Unit[] items;
   private static int[] levels;
   /**
    * Index of the active hero slot, 0..2. It starts at 0 and is not saved in either record.
    */
   private static int currentHero;
   private static boolean[] unlocked;
   private static Unit[][] equipped;
   private static HeroStats[] inventories;
   private static int[] gold;
   private static HeroProgress[] heroProgress;
   private static AchievementProgress[] bagSets;
   private static Skill[][] skills;
   /**
    * Per hero, four quick-slot bytes. Each holds a skill index, or -1 when the slot is empty.
    */
   private static byte[][] quickSlots;
   private static ToggleState[][] abilities;
   private static Unit[][] backpack;
   private static byte[] potions;
   private static byte[] potionCapacity;
   private static byte[] maxDifficulty;
   private static int[] lives;
   private static int[] bestScore;
   /**
    * Current difficulty. It is not saved, and HeroProgress uses it to pick one of its three
    * per-difficulty columns.
    */
   private static int difficulty;
   private static boolean[] slotOccupied;
   private static boolean tutorialDone = false;
   private static boolean musicOn = false;
   private static boolean fastMode = false;
   private static boolean hardMode = false;
   private static boolean advancedMode = false;
   /**
    * Saved and loaded one byte each, so a value round-trips only within -128..127.
    */
   private static int[] flags = new int[9];
   /**
    * Written first in the system record and read first on load.
    */
   private static SkillLevel saveSlot;
   /**
    * One hundred ascending values, reachable through getLevelThreshold with indexes 0..99.
    */
   private static final int[] LEVEL_THRESHOLDS = new int[]{
      0, 9, 34, 84, 172, 309, 506, 776, 1131, 1585,
      2150, 2840, 3670, 4652, 5801, 7132, 8658, 10396, 12360, 14565,
      17026, 19758, 22779, 26102, 29745, 33722, 38051, 42747, 47827, 53307,
      59205, 65536, 72318, 79567, 87301, 95536, 104291, 113581, 123426, 133842,
      144847, 156458, 168694, 181572, 195110, 209327, 224240, 239868, 256229, 273341,
      291222, 309892, 329369, 349671, 370818, 392827, 415719, 439511, 464223, 489874,
      516482, 544068, 572651, 602249, 632882, 664570, 697332, 731187, 766156, 802257,
      839512, 877938, 917557, 958388, 1000452, 1043767, 1088354, 1134234, 1181426, 1229951,
      1279829, 1331081, 1383725, 1437784, 1493278, 1550226, 1608650, 1668570, 1730008, 1792982,
      1857516, 1923628, 1991340, 2060673, 2131648, 2204286, 2278608, 2354634, 2432387, 2511886
   };

   /**
    * Builds fresh defaults for all three heroes and the shared items. hardMode is read as it
    * stands at call time, and it is false unless loadSystem has already run.
    */
   public static void update() {
      saveSlot = new SkillLevel(0);
      items = new Unit[48];

      for(int i = 0; i < items.length; ++i) {
         items[i] = new Unit();
      }

      levels = new int[3];
      unlocked = new boolean[3];
      slotOccupied = new boolean[3];
      equipped = new Unit[3][5];
      inventories = new HeroStats[3];
      gold = new int[3];
      heroProgress = new HeroProgress[3];
      bagSets = new AchievementProgress[3];
      abilities = new ToggleState[3][4];
      backpack = new Unit[3][64];
      skills = new Skill[3][10];
      quickSlots = new byte[3][4];
      potions = new byte[3];
      potionCapacity = new byte[3];
      maxDifficulty = new byte[3];
      lives = new int[3];
      bestScore = new int[3];

      for(int k = 0; k < 3; ++k) {
         slotOccupied[k] = false;

         int j;
         for(j = 0; j < 5; ++j) {
            // Every hero starts equipped with its class's five start items from
            // GameData.heroClasses.
            equipped[k][j] = new Unit(GameData.heroClasses[k].startItems[j]);
         }

         gold[k] = 1000;
         heroProgress[k] = new HeroProgress();
         bagSets[k] = new AchievementProgress();

         for(j = 0; j < 5; ++j) {
            // Registers each start item in the hero's AchievementProgress, just as equipItem does
            // for items stored later.
            bagSets[k].record(equipped[k][j].getIndex(), true);
         }

         for(j = 0; j < 4; ++j) {
            // The row of LEVEL_WEIGHTS is 1 in hard mode and 0 otherwise, and each of the four
            // abilities takes its column.
            abilities[k][j] = new ToggleState(HeroStats.LEVEL_WEIGHTS[hardMode ? 1 : 0][j]);
         }

         for(j = 0; j < 64; ++j) {
            backpack[k][j] = new Unit();
         }

         for(j = 0; j < 10; ++j) {
            // Skills get consecutive indexes per hero: hero 1 gets 10..19 and hero 2 gets 20..29.
            skills[k][j] = new Skill(k * 10 + j, 0);
         }

         for(j = 0; j < 4; ++j) {
            quickSlots[k][j] = -1;
         }

         potions[k] = 10;
         // Potion capacity is 15 in hard mode and 10 otherwise, while the starting potion count is
         // 10 either way.
         potionCapacity[k] = (byte)(hardMode ? 15 : 10);
         maxDifficulty[k] = 0;
         lives[k] = 3;
         inventories[k] = new HeroStats(k);
      }

   }

   public static boolean isTutorialDone() {
      return tutorialDone;
   }

   public static boolean isMusicOn() {
      return musicOn;
   }

   public static boolean isBonusActive() {
      return false;
   }

   public static int getCurrentHero() {
      return currentHero;
   }

   /**
    * Refreshes the newly selected hero's HeroStats. hero must be 0..2.
    */
   public static void setCurrentHero(int hero) {
      currentHero = hero;
      inventories[hero].refresh();
   }

   public static int getBestScore() {
      return bestScore[currentHero];
   }

   public static int getLevel() {
      return levels[currentHero];
   }

   public static boolean isUnlocked() {
      return unlocked[currentHero];
   }

   public static void setLevel(int lvl) {
      levels[currentHero] = lvl;
   }

   public static void updateBestScore(int score) {
      // Keeps the higher value, so a lower score leaves the record unchanged.
      bestScore[currentHero] = Math.max(bestScore[currentHero], score);
   }

   public static void unlock(boolean ok) {
      unlocked[currentHero] = true;
   }

   /**
    * Restores one slot to the same defaults update gives it, and also clears level and unlocked.
    * bestScore is left as it was. The closing saveHero marks currentHero's slot occupied, so the
    * false set here is stored only when heroIndex differs from currentHero.
    */
   public static void resetHero(int heroIndex) {
      slotOccupied[heroIndex] = false;
      levels[heroIndex] = 0;
      unlocked[heroIndex] = false;

      int j;
      for(j = 0; j < 5; ++j) {
         equipped[heroIndex][j] = new Unit(GameData.heroClasses[heroIndex].startItems[j]);
      }

      for(j = 0; j < 4; ++j) {
         abilities[heroIndex][j] = new ToggleState(HeroStats.LEVEL_WEIGHTS[hardMode ? 1 : 0][j]);
      }

      for(j = 0; j < 64; ++j) {
         backpack[heroIndex][j] = new Unit();
      }

      for(j = 0; j < 10; ++j) {
         skills[heroIndex][j] = new Skill(heroIndex * 10 + j, 0);
      }

      for(j = 0; j < 4; ++j) {
         quickSlots[heroIndex][j] = -1;
      }

      inventories[heroIndex] = new HeroStats(heroIndex);
      gold[heroIndex] = 1000;
      heroProgress[heroIndex] = new HeroProgress();
      bagSets[heroIndex] = new AchievementProgress();

      for(j = 0; j < 5; ++j) {
         bagSets[heroIndex].record(equipped[heroIndex][j].getIndex(), true);
      }

      potions[heroIndex] = 10;
      potionCapacity[heroIndex] = (byte)(hardMode ? 15 : 10);
      maxDifficulty[heroIndex] = 0;
      lives[heroIndex] = 3;
      saveHero();
   }

   /**
    * Serializes saveSlot, then the 48 shared items, then five option booleans, then nine flag
    * bytes, and stores the whole buffer as record 1.
    */
   public static void saveSystem() {
      RecordStore rs = null;
      DataOutputStream dos = null;

      try {
         rs = RecordStore.openRecordStore("DarkApocalypto System", true);
         if (rs.getNumRecords() <= 0) {
            // RMS record IDs start at 1, so an empty store gets a one-byte placeholder that
            // setRecord can then overwrite.
            rs.addRecord(new byte[1], 0, 1);
         }

         ByteArrayOutputStream baos = new ByteArrayOutputStream();
         dos = new DataOutputStream(baos);
         saveSlot.saveLevel(dos);

         for(int i = 0; i < items.length; ++i) {
            items[i].save(dos);
         }

         dos.writeBoolean(tutorialDone);
         dos.writeBoolean(musicOn);
         dos.writeBoolean(fastMode);
         dos.writeBoolean(hardMode);
         dos.writeBoolean(advancedMode);

         int i;
         for(i = 0; i < flags.length; ++i) {
            dos.writeByte(flags[i]);
         }

         byte[] save = baos.toByteArray();
         rs.setRecord(1, save, 0, save.length);
         rs.closeRecordStore();
         dos.close();
         dos = null;
         rs = null;
         System.gc();
      } catch (Exception saveError) {
         // rs is null if openRecordStore itself threw. The resulting NullPointerException is
         // swallowed by the inner catch.
         try {
            if (dos != null) {
               dos.close();
            }

            rs.closeRecordStore();
            System.gc();
         } catch (Exception closeError) {
         }

         saveError.printStackTrace();
         return;
      }

   }

   /**
    * Marks the current slot occupied before writing, then stores all three heroes, occupied or
    * not, in one record.
    */
   public static void saveHero() {
      RecordStore rs = null;
      DataOutputStream dos = null;
      slotOccupied[currentHero] = true;

      try {
         int i;
         int j;
         rs = RecordStore.openRecordStore("DarkApocalypto Hero", true);
         if (rs.getNumRecords() <= 0) {
            rs.addRecord(new byte[1], 0, 1);
         }

         ByteArrayOutputStream baos = new ByteArrayOutputStream();
         dos = new DataOutputStream(baos);

         // The per-hero field order here must stay identical to the order loadHero reads them in.
         for(i = 0; i < 3; ++i) {
            dos.writeBoolean(slotOccupied[i]);
            dos.writeInt(levels[i]);
            dos.writeBoolean(unlocked[i]);
            dos.writeInt(gold[i]);
            heroProgress[i].write(dos);
            bagSets[i].save(dos);

            for(j = 0; j < 4; ++j) {
               abilities[i][j].save(dos);
            }

            for(j = 0; j < 64; ++j) {
               backpack[i][j].save(dos);
            }

            for(j = 0; j < 5; ++j) {
               equipped[i][j].save(dos);
            }

            for(j = 0; j < 10; ++j) {
               skills[i][j].saveLevel(dos);
            }

            for(j = 0; j < 4; ++j) {
               dos.writeByte(quickSlots[i][j]);
            }

            inventories[i].save(dos);
            dos.writeByte(potions[i]);
            dos.writeByte(potionCapacity[i]);
            dos.writeByte(maxDifficulty[i]);
            dos.writeInt(lives[i]);
            dos.writeInt(bestScore[i]);
         }

         byte[] save = baos.toByteArray();
         rs.setRecord(1, save, 0, save.length);
         rs.closeRecordStore();
         dos.close();
         dos = null;
         rs = null;
         System.gc();
      } catch (Exception saveError) {
         try {
            if (dos != null) {
               dos.close();
            }

            rs.closeRecordStore();
            System.gc();
         } catch (Exception closeError) {
         }

         saveError.printStackTrace();
      }

   }

   /**
    * Returns false when the store has no records. Opening with true creates the store, so a first
    * run ends up here. On any exception it returns false, and fields already read keep their new
    * values.
    */
   public static boolean loadSystem() {
      RecordStore rs = null;
      ByteArrayInputStream bais = null;

      try {
         rs = RecordStore.openRecordStore("DarkApocalypto System", true);
         if (rs.getNumRecords() <= 0) {
            rs.closeRecordStore();
            rs = null;
            System.gc();
            return false;
         } else {
            // Only record 1 is used, matching saveSystem.
            byte[] save = rs.getRecord(1);
            bais = new ByteArrayInputStream(save);
            DataInputStream dis = new DataInputStream(bais);
            saveSlot.loadLevel(dis);

            for(int i = 0; i < items.length; ++i) {
               items[i].load(dis);
            }

            // The option booleans are read in the same order saveSystem writes them.
            tutorialDone = dis.readBoolean();
            musicOn = dis.readBoolean();
            fastMode = dis.readBoolean();
            hardMode = dis.readBoolean();
            advancedMode = dis.readBoolean();

            int i;
            for(i = 0; i < flags.length; ++i) {
               flags[i] = dis.readByte();
            }

            bais.close();
            bais = null;
            rs.closeRecordStore();
            rs = null;
            System.gc();
            return true;
         }
      } catch (Exception loadError) {
         try {
            if (bais != null) {
               bais.close();
            }

            rs.closeRecordStore();
            System.gc();
         } catch (Exception closeError) {
         }

         loadError.printStackTrace();
         return false;
      }
   }

   /**
    * Mirrors saveHero: it reads three hero blocks into the objects update allocated, and returns
    * false on an empty store or on any exception.
    */
   public static boolean loadHero() {
      RecordStore rs = null;
      ByteArrayInputStream bais = null;

      try {
         rs = RecordStore.openRecordStore("DarkApocalypto Hero", true);
         if (rs.getNumRecords() <= 0) {
            rs.closeRecordStore();
            rs = null;
            System.gc();
            return false;
         } else {
            byte[] save = rs.getRecord(1);
            bais = new ByteArrayInputStream(save);
            DataInputStream dis = new DataInputStream(bais);

            for(int i = 0; i < 3; ++i) {
               slotOccupied[i] = dis.readBoolean();
               levels[i] = dis.readInt();
               unlocked[i] = dis.readBoolean();
               gold[i] = dis.readInt();
               heroProgress[i].read(dis);
               bagSets[i].load(dis);

               int j;
               for(j = 0; j < 4; ++j) {
                  abilities[i][j].load(dis);
               }

               for(j = 0; j < 64; ++j) {
                  backpack[i][j].load(dis);
               }

               for(j = 0; j < 5; ++j) {
                  equipped[i][j].load(dis);
               }

               for(j = 0; j < 10; ++j) {
                  skills[i][j].loadLevel(dis);
               }

               for(j = 0; j < 4; ++j) {
                  quickSlots[i][j] = dis.readByte();
               }

               inventories[i].load(dis);
               potions[i] = dis.readByte();
               potionCapacity[i] = dis.readByte();
               maxDifficulty[i] = dis.readByte();
               lives[i] = dis.readInt();
               bestScore[i] = dis.readInt();
            }

            bais.close();
            bais = null;
            rs.closeRecordStore();
            rs = null;
            System.gc();
            return true;
         }
      } catch (Exception loadError) {
         try {
            if (bais != null) {
               bais.close();
            }

            rs.closeRecordStore();
            System.gc();
         } catch (Exception closeError) {
         }

         loadError.printStackTrace();
         return false;
      }
   }

   public static boolean isOccupied(int heroIndex) {
      return slotOccupied[heroIndex];
   }

   public static AchievementProgress getBagSet() {
      return bagSets[currentHero];
   }

   public static int getGold() {
      return gold[currentHero];
   }

   public static HeroProgress getHeroProgress() {
      return heroProgress[currentHero];
   }

   /**
    * Selects by the index given, not by currentHero.
    */
   public static HeroStats getChild(int index) {
      return inventories[index];
   }

   public static HeroStats getCurrentInventory() {
      return inventories[currentHero];
   }

   // the backpack is laid out in rows of 16 slots
   public static Unit contains(int row, int col) {
      // row 0..3 and col 0..15 give slot indexes 0..63; for example, row 2 and col 3 give (2 << 4)
      // + 3 = 35.
      return backpack[currentHero][(row << 4) + col];
   }

   public static Unit getEquippedItem(int heroIndex, int slot) {
      return equipped[heroIndex][slot];
   }

   public static Unit getEquippedItemAt(int slot) {
      return equipped[currentHero][slot];
   }

   public static Unit getItem(int index) {
      return items[index];
   }

   public static ToggleState getAbility(int index) {
      return abilities[currentHero][index];
   }

   public static Skill getSkill(int index) {
      return skills[currentHero][index];
   }

   public static Skill getQuickSkill(int slot) {
      // The stored byte is a skill index. Subtracting the current class's levelOffsets entry turns
      // it into a position in this hero's ten skills; with an offset of 10, a stored 13 gives
      // getSkill(3). -1 yields Skill.NONE.
      return quickSlots[currentHero][slot] < 0 ? Skill.NONE : getSkill(quickSlots[currentHero][slot] - Skill.levelOffsets[inventories[currentHero].getClassId()]);
   }

   public static int getDifficulty() {
      return difficulty;
   }

   public static byte getMaxDifficulty() {
      return maxDifficulty[currentHero];
   }

   /**
    * HeroProgress indexes its arrays of three with this value, so keep it within 0..2.
    */
   public static void setDifficulty(int s) {
      difficulty = s;
   }

   public static byte getPotions() {
      return potions[currentHero];
   }

   public static byte getPotionCapacity() {
      return potionCapacity[currentHero];
   }

   public static void setPotions(int count) {
      // Stored as a byte, so count must stay within -128..127.
      potions[currentHero] = (byte)count;
   }

   public static void setMaxDifficulty(int s) {
      maxDifficulty[currentHero] = (byte)s;
   }

   public static void addGold(int amount) {
      gold[currentHero] += amount;
   }

   public static void spendGold(int amount) {
      // There is no balance check here, so callers compare against getGold first.
      gold[currentHero] -= amount;
   }

   /**
    * Compares references, so a Unit that merely has the same content as an equipped one returns
    * false.
    */
   public static boolean isEquipped(Unit item) {
      for(int i = 0; i < equipped[currentHero].length; ++i) {
         if (item == equipped[currentHero][i]) {
            return true;
         }
      }

      return false;
   }

   /**
    * Copies item into the first empty backpack slot, scanning in rows of 16. The scan stops with
    * false at the first row whose ability is not available, so later rows are never reached. For
    * example, i = 20 checks row 1.
    */
   public static boolean equipItem(Unit item) {
      for(int i = 0; i < 64; ++i) {
         int row = i / 16;
         if (!abilities[currentHero][row].isAvailable()) {
            return false;
         }

         if (backpack[currentHero][i].isEmpty()) {
            // The item is recorded in the hero's AchievementProgress before its content is copied
            // into the slot.
            bagSets[currentHero].record(item.getIndex(), true);
            backpack[currentHero][i].copyFrom(item);
            return true;
         }
      }

      return false;
   }

   public static boolean addItem(Unit item) {
      // Copies the item into the first empty of the 48 shared items. Returns false when all are
      // occupied.
      for(int i = 0; i < 48; ++i) {
         if (items[i].isEmpty()) {
            items[i].copyFrom(item);
            return true;
         }
      }

      return false;
   }

   public static void setQuickSkill(Skill skill, int slot) {
      // The index is cast to a byte. The scene hook and the stats refresh run only when a scene
      // instance exists.
      quickSlots[currentHero][slot] = (byte)skill.getIndex();
      if (app.game.scene.Unit.getInstance() != null) {
         app.game.scene.Unit.getInstance().onEnter(skill);
         inventories[currentHero].refresh();
      }

   }

   public static void removeQuickSkill(Skill skill) {
      int slot;
      // Clears only the first slot holding this skill, and does nothing if no slot holds it.
      if ((slot = indexOfQuickSkill(skill)) >= 0) {
         quickSlots[currentHero][slot] = -1;
         inventories[currentHero].refresh();
      }

   }

   public static int countEquipped() {
      return Unit.findMatchingSet(equipped[currentHero]);
   }

   public static final int levelCost(int level) {
      // Computes half of level squared, rounded down, with a minimum of 1. Level 1 gives 1 >> 1 =
      // 0, raised to 1; level 5 gives 25 >> 1 = 12; level 0 or below gives 0.
      return level <= 0 ? 0 : Math.max(1, level * level >> 1);
   }

   public static final int getLevelThreshold(int level) {
      // There is no bounds check, so level must be 0..99.
      return LEVEL_THRESHOLDS[level];
   }

   /**
    * Returns the first quick slot whose stored byte equals the skill's index, or -1 when none
    * does.
    */
   public static int indexOfQuickSkill(Skill skill) {
      for(int i = 0; i < quickSlots[currentHero].length; ++i) {
         if (quickSlots[currentHero][i] == skill.getIndex()) {
            return i;
         }
      }

      return -1;
   }
}
