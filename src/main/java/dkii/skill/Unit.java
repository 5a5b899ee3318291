/*
 * Models one equipment item as an index into the GameData item tables, plus a rolled base value,
 * an upgrade level, three affix slots and four hidden stats. Static factories collect candidate
 * indices from a group's block of 180 entries, pick one at random, then fill its slots from an
 * affix pool. After each pick they prune the pool so later slots avoid that affix's group. The
 * tier is always derived from the index and the filled slots, never stored on its own; save and
 * load write and read the same fixed field order. Stat values are fixed point with 10000 as one,
 * and the draw methods render names, icons and details on a Canvas2 using per-tier colors.
 */
package dkii.skill;

import app.game.Canvas2;
import app.resource.MathUtil;
import app.game2.GameContext;
import dkii.data.BuffInfo;
import dkii.data.StatInfo;
import app.game.hud.Item;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public final class Unit implements GameContext {
   /**
    * Built with index -1, so it starts out empty and has no rolled base value.
    */
   public static final Unit INSTANCE = new Unit();
   /**
    * Indexed by level. levelUp caps level at 20, the last of the 21 entries, so getGrowthRate
    * never reads past the end; level 0 gives 10000 and level 20 gives 0.
    */
   public static final short[] growthRates = new short[]{10000, 9750, 9500, 9250, 9000, 8750, 8500, 8250, 8000, 7750, 7500, 7000, 6500, 6000, 5500, 5000, 4000, 3000, 2000, 1000, 0};
   /**
    * Bit 1 << type for types 0 to 4. partsMatching tests it against an affix's slotMask, so an
    * affix fits an item type when that bit is set.
    */
   private static byte[] typeMasks = new byte[]{1, 2, 4, 8, 16};
   public static final String[] classNames = new String[]{"Opy\u0436\u0438e", "\u0413o\u043bo\u0432a", "Topc", "Py\u043a\u0438", "Ho\u0433\u0438"};
   /**
    * Indexed by getType. Type 0 has its own label and types 1 to 4 share another one.
    */
   private static String[] typeNames = new String[]{"ATK", "\u0417\u0429T", "\u0417\u0429T", "\u0417\u0429T", "\u0417\u0429T"};
   public static final String[] statNames = new String[]{"C\u0418\u041bA", "\u041bBK", "\u0418HT", "CO\u041fP"};
   /**
    * Both color tables are indexed by tier, 0 to 4. Index 4 is also used directly for fixed-affix
    * entries in drawDetails.
    */
   public static final int[] levelTextColors = new int[]{2631207, 20758, 598894, 7080846, 5123591, 8725366};
   public static final int[] levelFillColors = new int[]{12105912, 4839265, 11658747, 14790911, 14859882, 16086241};
   /**
    * Position in GameData.itemValues, where -1 means empty. index % 180 is the position inside a
    * group, and index / 180 is the group.
    */
   private short index;
   /**
    * Rolled once in the constructor between the record's baseValue and baseValue + growth.
    * scaledValue adds growth per upgrade level on top of it.
    */
   private short baseValue;
   private byte level;
   /**
    * Derived by recalculateTier: 0 to 3 filled slots for regular entries, and 4 for fixed entries.
    * It selects colors and the icon background.
    */
   private byte tier;
   private Item[] slots;
   private boolean revealed;
   /**
    * Four stat bytes, all zero until reveal rolls them. getRevealedStat hides them until then,
    * while getStat returns them raw.
    */
   private byte[] stats;

   /**
    * Scans every itemValues record, across all groups, and wraps each one whose base type equals
    * type in a new Unit, so each match also gets a fresh base-value roll.
    */
   public static final Vector unitsOfType(int type) {
      Vector result = new Vector();

      for(int recordIndex = 0; recordIndex < GameData.itemValues.length; ++recordIndex) {
         if (GameData.itemBases[GameData.itemValues[recordIndex].baseIndex].type == type) {
            result.addElement(new Unit(recordIndex));
         }
      }

      return result;
   }

   /**
    * Only the regular block of the group is searched. Both level bounds are inclusive: minLevel 5
    * and maxLevel 10 accept required levels 5 through 10.
    */
   public static final Vector unitsInRange(int minLevel, int maxLevel, int heroClass, int group) {
      Vector result = new Vector();
      // each group spans 180 entries; the first 135 are regular items
      int start = 180 * group;
      int end = start + 135;

      for(int unitIndex = start; unitIndex < end; ++unitIndex) {
         if (GameData.itemBases[GameData.itemValues[unitIndex].baseIndex].heroClass == heroClass && GameData.itemValues[unitIndex].requiredLevel >= minLevel && GameData.itemValues[unitIndex].requiredLevel <= maxLevel) {
            result.addElement(new Unit(unitIndex));
         }
      }

      return result;
   }

   /**
    * Keeps regular entries whose drop record brackets value inclusively. It feeds the level-based
    * generators, and createUniqueItem applies the same test to the fixed block.
    */
   private static Vector unitsInBand(int value, int group) {
      Vector result = new Vector();
      int start = 180 * group;
      int end = start + 135;

      for(int unitIndex = start; unitIndex < end; ++unitIndex) {
         if (value >= GameData.itemDrops[GameData.itemValues[unitIndex].dropIndex].minValue && value <= GameData.itemDrops[GameData.itemValues[unitIndex].dropIndex].maxValue) {
            result.addElement(new Unit(unitIndex));
         }
      }

      return result;
   }

   /**
    * Scans only affix indices 0 to 62. An affix qualifies when its kind is at most levelLimit and
    * its slotMask shares a bit with typeMask, and each match becomes a fresh Item.
    */
   private static Vector partsMatching(int levelLimit, byte typeMask) {
      Vector result = new Vector();

      for(int itemIndex = 0; itemIndex < 63; ++itemIndex) {
         if (levelLimit >= GameData.itemAffixes[itemIndex].kind && (GameData.itemAffixes[itemIndex].slotMask & typeMask) != 0) {
            result.addElement(Item.create(itemIndex));
         }
      }

      return result;
   }

   /**
    * Picks exactly three affixes for the entry at offset within the group. Unlike the other
    * generators it applies no chance roll, and it does not call recalculateTier, so the tier stays
    * as the constructor left it.
    */
   public static Unit generateEquipped(int offset, int group) {
      Unit unit = new Unit(offset + 180 * group);
      Vector candidates = partsMatching(unit.getLevelReq(), typeMasks[unit.getType()]);

      for(int slot = 0; slot < 3; ++slot) {
         Item picked = (Item)candidates.elementAt(MathUtil.random(candidates.size()));
         unit.slots[slot].copyFrom(picked);
         byte pickedType = unit.slots[slot].getType();

         // Drops every remaining candidate in the picked affix's group, so later slots draw from
         // what is left. Stepping candidate back re-checks the element that shifted into the
         // removed position.
         for(int candidate = 0; candidate < candidates.size(); ++candidate) {
            Item other = (Item)candidates.elementAt(candidate);
            if (other.inGroup(pickedType)) {
               candidates.removeElementAt(candidate);
               --candidate;
            }
         }
      }

      return unit;
   }

   /**
    * Uses entry 9 * group as the item and always fills the first two slots. The third slot stays
    * as constructed.
    */
   public static Unit generateTwoSlots(int group) {
      Unit unit = new Unit(9 * group);
      Vector candidates = partsMatching(unit.getLevelReq(), typeMasks[unit.getType()]);

      for(int slot = 0; slot < 2; ++slot) {
         Item picked = (Item)candidates.elementAt(MathUtil.random(candidates.size()));
         unit.slots[slot].copyFrom(picked);
         byte pickedType = unit.slots[slot].getType();

         for(int candidate = 0; candidate < candidates.size(); ++candidate) {
            Item other = (Item)candidates.elementAt(candidate);
            if (other.inGroup(pickedType)) {
               candidates.removeElementAt(candidate);
               --candidate;
            }
         }
      }

      return unit;
   }

   /**
    * Returns null when no regular entry in the group has a drop band containing value. Otherwise
    * it picks one entry and gives each slot an independent chance of getting an affix whose kind
    * is at most value.
    */
   public static Unit generateForLevel(int value, int luck, int group) {
      Vector pool = unitsInBand(value, group);
      if (pool.size() > 0) {
         Unit unit = (Unit)pool.elementAt(MathUtil.random(pool.size()));
         Vector candidates = partsMatching(value, typeMasks[unit.getType()]);
         // The result is compared with a draw from MathUtil.random(10000), so it acts as a chance
         // out of 10000. Luck goes through MathUtil.scale, and 2500 more is added while
         // GameState.isMusicOn() holds.
         int chance = (int) MathUtil.scale(10000 + luck, 10000, 2500) + (GameState.isMusicOn() ? 2500 : 0);

         for(int slot = 0; slot < unit.slots.length; ++slot) {
            // A slot stays empty when the roll fails or when pruning has emptied the pool, so the
            // tier can be anywhere from 0 to 3.
            if (candidates.size() > 0 && MathUtil.random(10000) < chance) {
               Item picked = (Item)candidates.elementAt(MathUtil.random(candidates.size()));
               unit.slots[slot].copyFrom(picked);
               byte pickedType = unit.slots[slot].getType();

               for(int candidate = 0; candidate < candidates.size(); ++candidate) {
                  Item other = (Item)candidates.elementAt(candidate);
                  if (other.inGroup(pickedType)) {
                     candidates.removeElementAt(candidate);
                     --candidate;
                  }
               }
            }
         }

         // Recounts the tier now that the slots are filled, because the constructor counted empty
         // slots.
         unit.recalculateTier();
         return unit;
      } else {
         return null;
      }
   }

   /**
    * Follows the same steps as generateForLevel: band pool, affix pool limited by value, a
    * luck-scaled chance per slot, then a tier recount.
    */
   public static Unit generateWithBonus(int value, int luck, int group) {
      Vector pool = unitsInBand(value, group);
      if (pool.size() > 0) {
         Unit unit = (Unit)pool.elementAt(MathUtil.random(pool.size()));
         Vector candidates = partsMatching(value, typeMasks[unit.getType()]);
         int chance = (int) MathUtil.scale(10000 + luck, 10000, 2500) + (GameState.isMusicOn() ? 2500 : 0);

         for(int slot = 0; slot < unit.slots.length; ++slot) {
            if (candidates.size() > 0 && MathUtil.random(10000) < chance) {
               Item picked = (Item)candidates.elementAt(MathUtil.random(candidates.size()));
               unit.slots[slot].copyFrom(picked);
               byte pickedType = unit.slots[slot].getType();

               for(int candidate = 0; candidate < candidates.size(); ++candidate) {
                  Item other = (Item)candidates.elementAt(candidate);
                  if (other.inGroup(pickedType)) {
                     candidates.removeElementAt(candidate);
                     --candidate;
                  }
               }
            }
         }

         unit.recalculateTier();
         return unit;
      } else {
         return null;
      }
   }

   /**
    * Draws from indices 0 to 134, the regular block of group 0. The limit of 999 lets affixes of
    * any kind up to 999 through, and each slot fills with chance 5000 out of 10000.
    */
   public static Unit generateRandom() {
      Unit unit = new Unit(MathUtil.random(135));
      Vector candidates = partsMatching(999, typeMasks[unit.getType()]);

      for(int slot = 0; slot < unit.slots.length; ++slot) {
         if (candidates.size() > 0 && MathUtil.random(10000) < 5000) {
            Item picked = (Item)candidates.elementAt(MathUtil.random(candidates.size()));
            unit.slots[slot].copyFrom(picked);
            byte pickedType = unit.slots[slot].getType();

            for(int candidate = 0; candidate < candidates.size(); ++candidate) {
               Item other = (Item)candidates.elementAt(candidate);
               if (other.inGroup(pickedType)) {
                  candidates.removeElementAt(candidate);
                  --candidate;
               }
            }
         }
      }

      unit.recalculateTier();
      return unit;
   }

   /**
    * Collects fixed-affix entries of the group for categories 18 to 23 and returns one at random,
    * or null for any other category. For category 18 and group 1 the first block adds 333, 342 and
    * 351, and the second adds 315, 321 and 327.
    */
   public static Unit createSetItem(int category, int group) {
      int base = 180 * group;
      Vector result = new Vector();
      switch(category) {
      case 18:
         result.addElement(new Unit(base + 153));
         result.addElement(new Unit(base + 162));
         result.addElement(new Unit(base + 171));
         break;
      case 19:
         result.addElement(new Unit(base + 154));
         result.addElement(new Unit(base + 156));
         result.addElement(new Unit(base + 163));
         result.addElement(new Unit(base + 165));
         result.addElement(new Unit(base + 172));
         result.addElement(new Unit(base + 174));
         break;
      case 20:
         result.addElement(new Unit(base + 156));
         result.addElement(new Unit(base + 157));
         result.addElement(new Unit(base + 165));
         result.addElement(new Unit(base + 166));
         result.addElement(new Unit(base + 174));
         result.addElement(new Unit(base + 175));
         break;
      case 21:
         result.addElement(new Unit(base + 158));
         result.addElement(new Unit(base + 155));
         result.addElement(new Unit(base + 167));
         result.addElement(new Unit(base + 164));
         result.addElement(new Unit(base + 176));
         result.addElement(new Unit(base + 173));
         break;
      case 22:
         result.addElement(new Unit(base + 160));
         result.addElement(new Unit(base + 161));
         result.addElement(new Unit(base + 169));
         result.addElement(new Unit(base + 170));
         result.addElement(new Unit(base + 178));
         result.addElement(new Unit(base + 179));
         break;
      case 23:
         result.addElement(new Unit(base + 159));
         result.addElement(new Unit(base + 160));
         result.addElement(new Unit(base + 168));
         result.addElement(new Unit(base + 169));
         result.addElement(new Unit(base + 177));
         result.addElement(new Unit(base + 178));
      }

      // Moves base to the group's position 135. The second block steps by 6 from the category's
      // offset, so category 20 adds positions 137, 143 and 149.
      base += 135;
      switch(category) {
      case 18:
         result.addElement(new Unit(base + 0));
         result.addElement(new Unit(base + 6));
         result.addElement(new Unit(base + 12));
         break;
      case 19:
         result.addElement(new Unit(base + 1));
         result.addElement(new Unit(base + 7));
         result.addElement(new Unit(base + 13));
         break;
      case 20:
         result.addElement(new Unit(base + 2));
         result.addElement(new Unit(base + 8));
         result.addElement(new Unit(base + 14));
         break;
      case 21:
         result.addElement(new Unit(base + 3));
         result.addElement(new Unit(base + 9));
         result.addElement(new Unit(base + 15));
         break;
      case 22:
         result.addElement(new Unit(base + 4));
         result.addElement(new Unit(base + 10));
         result.addElement(new Unit(base + 16));
         break;
      case 23:
         result.addElement(new Unit(base + 5));
         result.addElement(new Unit(base + 11));
         result.addElement(new Unit(base + 17));
      }

      return result.size() > 0 ? (Unit)result.elementAt(MathUtil.random(result.size())) : null;
   }

   /**
    * Searches only positions 153 to 179, the last 27 of the group, using the same inclusive
    * drop-band test as unitsInBand. It returns null when none match.
    */
   public static Unit createUniqueItem(int value, int group) {
      Vector result = new Vector();
      int start = 180 * group + 153;
      int end = start + 27;

      for(int unitIndex = start; unitIndex < end; ++unitIndex) {
         if (value >= GameData.itemDrops[GameData.itemValues[unitIndex].dropIndex].minValue && value <= GameData.itemDrops[GameData.itemValues[unitIndex].dropIndex].maxValue) {
            result.addElement(new Unit(unitIndex));
         }
      }

      return result.size() > 0 ? (Unit)result.elementAt(MathUtil.random(result.size())) : null;
   }

   /**
    * Returns the first set whose five required indices all match units[0] to units[4] by index, or
    * -1 when none match or units is null. At least five entries are read.
    */
   public static int findMatchingSet(Unit[] units) {
      if (units == null) {
         return -1;
      } else {
         for(int setIndex = 0; setIndex < GameData.itemSets.length; ++setIndex) {
            StatInfo set = GameData.itemSets[setIndex];
            boolean matches = true;

            // -1 marks a slot that any item may fill
            for(int slot = 0; slot < 5; ++slot) {
               if (set.requiredItems[slot] != -1 && units[slot].index != set.requiredItems[slot]) {
                  matches = false;
                  break;
               }
            }

            if (matches) {
               return setIndex;
            }
         }

         return -1;
      }
   }

   /**
    * Every unit starts with three non-null Items, so slot loops elsewhere never meet a null slot.
    */
   public Unit(int unitIndex) {
      this.index = (short)unitIndex;
      this.slots = new Item[3];

      for(int slot = 0; slot < 3; ++slot) {
         this.slots[slot] = new Item();
      }

      int position;
      // positions from 135 on carry a fixed item in the first slot
      if ((position = this.index % 180) >= 135) {
         this.slots[0].setType(position - 135 + 63);
         this.recalculateTier();
      }

      this.revealed = false;
      this.stats = new byte[4];
      // Empty units skip the roll because itemValues has no record at -1, so their baseValue stays
      // 0.
      if (this.index >= 0) {
         this.baseValue = (short)MathUtil.random(GameData.itemValues[this.index].baseValue, GameData.itemValues[this.index].baseValue + GameData.itemValues[this.index].growth);
      }

   }

   public Unit() {
      this(-1);
   }

   /**
    * Works with null slots and stats arrays because copyFrom allocates them when they are missing.
    */
   public Unit(Unit other) {
      this.copyFrom(other);
   }

   public final byte getRevealedStat(int statIndex) {
      return this.revealed ? this.stats[statIndex] : 0;
   }

   public final boolean isRevealed() {
      return this.revealed;
   }

   public final boolean isEmpty() {
      return this.index < 0;
   }

   /**
    * Writes, in order: index, baseValue, level, then a type byte and a count int for each of the
    * three slots, then revealed and four stat bytes. Tier is not written.
    */
   public final void save(DataOutputStream out) throws IOException {
      out.writeShort(this.index);
      out.writeShort(this.baseValue);
      out.writeByte(this.level);

      for(int slot = 0; slot < 3; ++slot) {
         out.writeByte(this.slots[slot].getType());
         out.writeInt(this.slots[slot].getCount());
      }

      out.writeBoolean(this.revealed);

      for(int stat = 0; stat < 4; ++stat) {
         out.writeByte(this.stats[stat]);
      }

   }

   /**
    * Must read fields in exactly the order save writes them. It fills the existing stats array in
    * place, so the unit must already be constructed, and it recomputes tier at the end instead of
    * reading it.
    */
   public final void load(DataInputStream in) throws IOException {
      this.index = in.readShort();
      this.baseValue = in.readShort();
      this.level = in.readByte();

      for(int slot = 0; slot < 3; ++slot) {
         this.slots[slot] = new Item(in.readByte(), in.readInt());
      }

      this.revealed = in.readBoolean();

      for(int stat = 0; stat < 4; ++stat) {
         this.stats[stat] = in.readByte();
      }

      this.recalculateTier();
   }

   /**
    * Slots are rebuilt as new Item copies, so later changes to this unit's slots do not reach
    * other's. The tier copied above is then recomputed from the copied index and slots.
    */
   public final void copyFrom(Unit other) {
      this.index = other.index;
      this.baseValue = other.baseValue;
      this.level = other.level;
      this.tier = other.tier;
      if (this.slots == null) {
         this.slots = new Item[3];
      }

      int position;
      for(position = 0; position < 3; ++position) {
         this.slots[position] = new Item(other.slots[position]);
      }

      this.revealed = other.revealed;
      if (this.stats == null) {
         this.stats = new byte[4];
      }

      for(position = 0; position < 4; ++position) {
         this.stats[position] = other.stats[position];
      }

      this.recalculateTier();
   }

   /**
    * Runs only once, since later calls see revealed set. Each stat independently has a 50 in 100
    * chance of being rolled between 0 and growth + 1; otherwise it keeps its prior value, which is
    * zero for a fresh unit.
    */
   public final void reveal() {
      if (!this.revealed) {
         this.revealed = true;
         int maxStat = GameData.itemValues[this.index].growth + 1;
         boolean allZero = true;

         for(int stat = 0; stat < 4; ++stat) {
            if (MathUtil.random(100) < 50) {
               this.stats[stat] = (byte)MathUtil.random(0, maxStat);
            }

            if (this.stats[stat] != 0) {
               allZero = false;
            }
         }

         // guarantee at least one non-zero stat
         if (allZero) {
            // The forced stat starts its roll at 1, so it cannot come out zero.
            this.stats[MathUtil.random(4)] = (byte)MathUtil.random(1, maxStat);
         }
      }

   }

   public final int getCost() {
      return this.readCost();
   }

   public final void levelUp() {
      if (this.level < growthRates.length - 1) {
         ++this.level;
      }

   }

   /**
    * Only levels 10 and above lose levels, by a random amount between 1 and 3, so an upgraded item
    * never drops below 7 this way.
    */
   public final void reduceLevel() {
      if (this.level >= 10) {
         int loss = MathUtil.random(1, 3);
         this.level = (byte)(this.level - loss);
      }

   }

   /**
    * Only the index changes. Slots, stats and tier keep their values, but isEmpty now reports true
    * and readCost returns 0.
    */
   public final void clear() {
      this.index = -1;
   }

   /**
    * Reads only index and slots, which is why the constructor can call it before stats exist. Null
    * and empty slots do not count.
    */
   private void recalculateTier() {
      this.tier = 0;
      int position;
      if ((position = this.index % 180) < 135) {
         for(int slot = 0; slot < this.slots.length; ++slot) {
            if (this.slots[slot] != null && !this.slots[slot].isEmpty()) {
               ++this.tier;
            }
         }
      } else {
         this.tier = 4;
      }

   }

   public final int getStat(int statIndex) {
      return this.stats[statIndex];
   }

   public final Item getSlot(int slot) {
      return this.slots[slot];
   }

   public final byte getLevel() {
      return this.level;
   }

   public final int getIndex() {
      return this.index;
   }

   /**
    * Guards index -1 with a 0 price. The getters below that read itemValues directly do not guard
    * it and need a non-empty unit.
    */
   private int readCost() {
      return this.index >= 0 ? GameData.itemValues[this.index].price : 0;
   }

   public final int getBaseCost() {
      return this.readCost();
   }

   /**
    * A quarter of the price: a price of 1000 sells for 250.
    */
   public final int getSellValue() {
      return this.readCost() >> 2;
   }

   public final int getMaxCost() {
      return this.readCost();
   }

   public final int getGrowthRate() {
      return growthRates[this.level];
   }

   public final byte getHeroClass() {
      return GameData.itemBases[GameData.itemValues[this.index].baseIndex].heroClass;
   }

   public final byte getLevelReq() {
      return GameData.itemValues[this.index].requiredLevel;
   }

   /**
    * For example, baseValue 12 and growth 3 at upgrade level 2 give 18. getAttackPower then
    * reports 180000 in the ×10000 fixed point.
    */
   private int scaledValue(int upgradeLevel) {
      return this.baseValue + GameData.itemValues[this.index].growth * upgradeLevel;
   }

   public final String getName() {
      return GameData.itemBases[GameData.itemValues[this.index].baseIndex].name;
   }

   public final String getTypeName() {
      return typeNames[this.getType()];
   }

   /**
    * Returns -1 for an empty unit. That keeps getAttackPower, getSpellPower and both score methods
    * at 0 for it.
    */
   public final byte getType() {
      return (byte)(this.index >= 0 ? GameData.itemBases[GameData.itemValues[this.index].baseIndex].type : -1);
   }

   public final int getTextColor() {
      return levelTextColors[this.tier];
   }

   public final int getFillColor() {
      return levelFillColors[this.tier];
   }

   public final byte getIconIndex() {
      return GameData.itemBases[GameData.itemValues[this.index].baseIndex].iconIndex;
   }

   /**
    * Level 0 gets three spaces instead of a "+level" suffix. The anchor argument is not used; 6 is
    * always passed.
    */
   public final void drawName(Canvas2 canvas, int x, int y, int anchor) {
      StringBuffer text = (new StringBuffer()).append(this.getName());
      String suffix = this.level > 0 ? (new StringBuffer()).append("+").append(this.level).toString() : "   ";
      String label = text.append(suffix).toString();
      canvas.drawString(label, x, y, 6, this.getTextColor(), this.getFillColor());
   }

   /**
    * The background frame is a 20-pixel cell chosen by tier + 1, so tier 0 reads from x 20, tier 4
    * from x 100, and empty units from x 0. The icon is a 16-pixel cell at iconIndex × 16, drawn 2
    * pixels inside the frame.
    */
   public final void drawIcon(Canvas2 canvas, int x, int y) {
      if (!this.isEmpty()) {
         canvas.drawRegion(UiImages.getInstance().itemBack, 20 * (this.tier + 1), 0, 20, 20, 0, x, y, 0);
         if (this.getIconIndex() >= 0) {
            canvas.drawRegion(UiImages.getInstance().itemIcon, this.getIconIndex() << 4, 0, 16, 16, 0, x + 2, y + 2, 0);
         }
      } else {
         canvas.drawRegion(UiImages.getInstance().itemBack, 0, 0, 20, 20, 0, x, y, 0);
      }

   }

   /**
    * Pads the 1-based number to three digits: index 4 prints "005." and index 41 prints "042.".
    * The name shows only when the bag set contains this index; otherwise a placeholder appears in
    * the second color.
    */
   public final void drawCatalogEntry(Canvas2 canvas, int x, int y, int width) {
      if (!this.isEmpty()) {
         int number = this.index + 1;
         StringBuffer text = new StringBuffer();
         if (number < 100) {
            text.append(0);
         }

         if (number < 10) {
            text.append(0);
         }

         text.append(number);
         text.append('.');
         if (GameState.getBagSet().contains(this.index)) {
            text.append(this.getName());
            canvas.setColor(16245951);
         } else {
            text.append("\uff1f\uff1f\uff1f\uff1f\uff1f\uff1f");
            canvas.setColor(6579300);
         }

         canvas.drawString(text.toString(), x, y, 6);
      }

   }

   /**
    * Draws only entries the bag set contains. The 79 × 62 group frame is chosen by index / 180, so
    * group 2 reads from x 158, and it is placed 103 pixels left of the right edge.
    */
   public final void drawCatalogDetails(Canvas2 canvas, int x, int y, int width) {
      if (!this.isEmpty() && GameState.getBagSet().contains(this.index)) {
         int group = this.index / 180;
         canvas.drawRegion(UiImages.getInstance().itemDiff, group * 79, 0, 79, 62, 0, x + width - 79 - 24, y + 24, 0);
         canvas.drawRegion(UiImages.getInstance().itemIcon, this.getIconIndex() << 4, 0, 16, 16, 0, x + 2, y + 2, 0);
         canvas.drawString(this.getName(), x + 22, y, 20, 11227394, 16245951);
         canvas.drawString((new StringBuffer()).append("Tpe\u0431.:").append(GameData.heroClasses[this.getHeroClass()].name).append(" LV: ").append(this.getLevelReq()).toString(), x, y + 24, 20, 11227394, 16245951);
         canvas.drawString((new StringBuffer()).append(this.getTypeName()).append(":").append(GameData.itemValues[this.index].baseValue).toString(), x, y + 46, 0, 11227394, 16245951);
      }

   }

   public static void drawPriceLabel(Canvas2 canvas, int x, int y) {
      canvas.drawString("\u0426e\u043da:", x, y, 20, 11227394, 16245951);
   }

   /**
    * The class name and level number switch to the second color when the current inventory's class
    * differs or its level is below the requirement.
    */
   private void drawRequirements(Canvas2 canvas, int x, int y) {
      canvas.setColor(16777215);
      canvas.drawString("Tpe\u0431.:", x, y, 20);
      if (this.getHeroClass() == GameState.getCurrentInventory().getClassId()) {
         canvas.setColor(16777215);
      } else {
         canvas.setColor(16711680);
      }

      canvas.drawString(GameData.heroClasses[this.getHeroClass()].name, x + 50, y, 20);
      canvas.setColor(16777215);
      canvas.drawString("  LV: ", x + 112, y, 20);
      if (this.getLevelReq() <= GameState.getCurrentInventory().getLevel()) {
         canvas.setColor(16777215);
      } else {
         canvas.setColor(16711680);
      }

      canvas.drawString(String.valueOf(this.getLevelReq()), x + 152, y, 20);
   }

   private void drawStatValue(Canvas2 canvas, int x, int y) {
      canvas.setColor(16777215);
      // Divides the ×10000 fixed-point value back to whole units, dropping the remainder.
      canvas.drawString((new StringBuffer()).append(this.getTypeName()).append(":").append(this.getValue(0) / 10000L).toString(), x, y, 0);
   }

   public final void drawDetails(Canvas2 canvas, int x, int y, int width) {
      if (!this.isEmpty()) {
         int group = this.index / 180;
         canvas.drawRegion(UiImages.getInstance().itemDiff, group * 79, 0, 79, 62, 0, x + width - 79 - 24, y + 24, 0);
         this.drawIcon(canvas, x, y);
         this.drawName(canvas, x + 24, y + 10, 6);
         this.drawRequirements(canvas, x, y + 24);
         this.drawStatValue(canvas, x, y + 46);
         y += 68;
         int position;
         // Regular entries list their three slots at 40-pixel steps starting 64 pixels in.
         // Positions 135 to 152 show a fixed label, and later positions show the fixed affix in
         // slot 0 with its x and y values.
         if ((position = this.index % 180) < 135) {
            canvas.setColor(16777215);
            canvas.drawString("\u0414o\u043f.:", x, y, 0);

            for(int slot = 0; slot < this.slots.length; ++slot) {
               if (this.slots[slot].isEmpty()) {
                  canvas.setColor(6579300);
                  canvas.drawString("He\u0442", x + 64 + 40 * slot, y, 17);
               } else {
                  this.slots[slot].drawTitle(canvas, x + 64 + 40 * slot, y, 17);
               }
            }
         } else if (position <= 152) {
            canvas.drawString("Ap\u0442e\u0444a\u043a\u0442", x, y, 0, levelTextColors[4], levelFillColors[4]);
         } else {
            BuffInfo buff = GameData.itemAffixes[this.slots[0].getType()];
            canvas.drawString((new StringBuffer()).append(buff.title).append("<").append(buff.x).append("/").append(buff.y).append(">").toString(), x, y, 0, levelTextColors[4], levelFillColors[4]);
         }
      }

   }

   public final void drawSummary(Canvas2 canvas, int x, int y) {
      if (!this.isEmpty()) {
         this.drawIcon(canvas, x, y);
         this.drawName(canvas, x + 24, y + 10, 6);
         this.drawRequirements(canvas, x, y + 24);
         this.drawStatValue(canvas, x, y + 46);
      }

   }

   public final void drawPrice(Canvas2 canvas, int x, int y, boolean highlighted) {
      if (!this.isEmpty()) {
         if (highlighted) {
            canvas.drawString("\u0426e\u043da:", x, y, 20, 11227394, 16245951);
         } else {
            canvas.drawString("\u0426e\u043da:", x, y, 20, 11227394, 16245951);
         }
      }

   }

   public final long getValue(int bonus) {
      return this.computeValue(bonus, this.level);
   }

   /**
    * upgradeLevel lets callers preview the value at a level other than the current one. Type 0
    * uses computeScore and every other type, including -1, uses computeAltScore.
    */
   public final long computeValue(int bonus, int upgradeLevel) {
      return this.getType() == 0 ? this.computeScore(bonus, upgradeLevel) : this.computeAltScore(bonus, upgradeLevel);
   }

   /**
    * Icon indices come in three runs 17 apart, each mapped to the same look: 2, 19 and 36 all give
    * 2. Any other icon gives -1.
    */
   public final int getWeaponLook() {
      switch(this.getIconIndex()) {
      case 0:
      case 17:
      case 34:
         return 0;
      case 1:
      case 18:
      case 35:
         return 1;
      case 2:
      case 19:
      case 36:
         return 2;
      case 3:
      case 20:
      case 37:
         return 3;
      case 4:
      case 21:
      case 38:
         return 4;
      default:
         return -1;
      }
   }

   public final int getAttackPower() {
      return this.getType() == 0 ? this.scaledValue(this.level) * 10000 : 0;
   }

   public final int getSpellPower() {
      return this.getType() > 0 ? this.scaledValue(this.level) * 10000 : 0;
   }

   public final long getDefenseScore() {
      return this.computeScore(0, this.level);
   }

   public final long getPowerScore() {
      return this.computeAltScore(0, this.level);
   }

   /**
    * The slots' defense bonuses and the caller's bonus are added to 10000. With a slot total of
    * 500 and a bonus of 0, the 10500 / 10000 ratio goes to MathUtil.scale together with the ×10000
    * scaled value.
    */
   private long computeScore(int bonus, int upgradeLevel) {
      if (this.getType() == 0) {
         long maxValue = this.scaledValue(upgradeLevel) * 10000;
         int slotBonus = 0;

         for(int slot = 0; slot < this.slots.length; ++slot) {
            slotBonus += this.slots[slot].getDefenseBonus();
         }

         int scale = 10000 + slotBonus + bonus;
         return MathUtil.scale((long)scale, 10000L, maxValue);
      } else {
         return 0L;
      }
   }

   /**
    * Mirrors computeScore, but it applies to types above 0 and sums the slots' luck bonuses
    * instead.
    */
   private long computeAltScore(int bonus, int upgradeLevel) {
      if (this.getType() > 0) {
         long maxValue = this.scaledValue(upgradeLevel) * 10000;
         int slotBonus = 0;

         for(int slot = 0; slot < this.slots.length; ++slot) {
            slotBonus += this.slots[slot].getLuckBonus();
         }

         int scale = 10000 + slotBonus + bonus;
         return MathUtil.scale((long)scale, 10000L, maxValue);
      } else {
         return 0L;
      }
   }

   /**
    * Like every getTotal method below, it sums one Item getter over all three slots. The getter
    * used is the one named in the loop, which can differ from the method's own name; here it is
    * getGoldPrice.
    */
   public final int getTotalBase() {
      int total = 0;

      for(int slot = 0; slot < this.slots.length; ++slot) {
         total += this.slots[slot].getGoldPrice();
      }

      return total;
   }

   public final int getTotalCount() {
      int total = 0;

      for(int slot = 0; slot < this.slots.length; ++slot) {
         total += this.slots[slot].getSilverPrice();
      }

      return total;
   }

   /**
    * Sums each slot's getAttackBonus.
    */
   public final int getTotalDefense() {
      int total = 0;

      for(int slot = 0; slot < this.slots.length; ++slot) {
         total += this.slots[slot].getAttackBonus();
      }

      return total;
   }

   public final int getTotalFlat() {
      int total = 0;

      for(int slot = 0; slot < this.slots.length; ++slot) {
         total += this.slots[slot].getHpBonus();
      }

      return total;
   }

   public final int getTotalGrowth() {
      int total = 0;

      for(int slot = 0; slot < this.slots.length; ++slot) {
         total += this.slots[slot].getSpeedBonus();
      }

      return total;
   }

   public final int getTotalFlatBonus() {
      int total = 0;

      for(int slot = 0; slot < this.slots.length; ++slot) {
         total += this.slots[slot].getDurabilityBonus();
      }

      return total;
   }

   public final int getTotalRange() {
      int total = 0;

      for(int slot = 0; slot < this.slots.length; ++slot) {
         total += this.slots[slot].getRangeBonus();
      }

      return total;
   }

   /**
    * Sums each slot's getAccuracyBonus.
    */
   public final int getTotalHealth() {
      int total = 0;

      for(int slot = 0; slot < this.slots.length; ++slot) {
         total += this.slots[slot].getAccuracyBonus();
      }

      return total;
   }

   public final int getTotalSpeed() {
      int total = 0;

      for(int slot = 0; slot < this.slots.length; ++slot) {
         total += this.slots[slot].getStaminaBonus();
      }

      return total;
   }

   public final int getTotalInitiative() {
      int total = 0;

      for(int slot = 0; slot < this.slots.length; ++slot) {
         total += this.slots[slot].getEvasionBonus();
      }

      return total;
   }

   public final int getTotalLife() {
      int total = 0;

      for(int slot = 0; slot < this.slots.length; ++slot) {
         total += this.slots[slot].getCritBonus();
      }

      return total;
   }

   public final int getTotalMana() {
      int total = 0;

      for(int slot = 0; slot < this.slots.length; ++slot) {
         total += this.slots[slot].getMagicBonus();
      }

      return total;
   }

   public final int getTotalNet() {
      int total = 0;

      for(int slot = 0; slot < this.slots.length; ++slot) {
         total += this.slots[slot].getMoraleBonus();
      }

      return total;
   }

   /**
    * Sums each slot's getResistBonus, as getTotalOffenseAlt also does.
    */
   public final int getTotalOffense() {
      int total = 0;

      for(int slot = 0; slot < this.slots.length; ++slot) {
         total += this.slots[slot].getResistBonus();
      }

      return total;
   }

   public final int getTotalOffenseAlt() {
      int total = 0;

      for(int slot = 0; slot < this.slots.length; ++slot) {
         total += this.slots[slot].getResistBonus();
      }

      return total;
   }

   public final int getTotalShield() {
      int total = 0;

      for(int slot = 0; slot < this.slots.length; ++slot) {
         total += this.slots[slot].getSlotBonusA();
      }

      return total;
   }

   public final int getTotalSlotBonusB() {
      int total = 0;

      for(int slot = 0; slot < this.slots.length; ++slot) {
         total += this.slots[slot].getSlotBonusB();
      }

      return total;
   }

   public final int getTotalSkill() {
      int total = 0;

      for(int slot = 0; slot < this.slots.length; ++slot) {
         total += this.slots[slot].getSlotBonusC();
      }

      return total;
   }

   public final int getTotalCharm() {
      int total = 0;

      for(int slot = 0; slot < this.slots.length; ++slot) {
         total += this.slots[slot].getCharmBonus();
      }

      return total;
   }

   public final int getTotalRare() {
      int total = 0;

      for(int slot = 0; slot < this.slots.length; ++slot) {
         total += this.slots[slot].getRareBonus();
      }

      return total;
   }

   /**
    * Sums each slot's getWisdomBonus. A unit whose slots were never filled sums whatever the
    * default Items report.
    */
   public final int getTotalWisdom() {
      int total = 0;

      for(int slot = 0; slot < this.slots.length; ++slot) {
         total += this.slots[slot].getWisdomBonus();
      }

      return total;
   }
}
