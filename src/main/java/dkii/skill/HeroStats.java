/*
 * Derives a hero's combat numbers from its class, the points spent on four attributes, equipped
 * items and learned skills, and stores the progression part in a binary stream. refresh takes the
 * equipped count from GameState, then recalculateBase runs each attribute total through the
 * class's STAT_FACTORS row into fixed-point base values. recalculateEquipped then sums the item
 * and reward bonuses and adds class-specific skill boosts, reading evade, baseHealth and the other
 * fields the first pass wrote, so it must run second. Level, experience, points and allocations
 * are counters that load and save read and write in one fixed order; allocate and increaseLevel
 * leave derived values alone until refresh runs.
 */
package dkii.skill;

import app.resource.MathUtil;
import app.game2.GameContext;
import app.game.scene.Creature;
import app.game.hud.EquipSlot;
import app.game.hud.Item;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Derived hero statistics computed from equipped items, skills, and class type.
 */
public final class HeroStats implements GameContext {

    // --- Static tables ---
    public static final byte[][] LEVEL_WEIGHTS = { {2, 1, 1, 1}, {2, 1, 1, 1} };
    // Main attribute hint per hero class
    private static String[] CLASS_HINTS = {
            "\u0413\u043ba\u0432\u043d\u044b\u0439 a\u0442p\u0438\u0431y\u0442 Accac\u0438\u043da - c\u0438\u043ba.",
            "Oxo\u0442\u043d\u0438\u043a, \u0433\u043ba\u0432\u043d\u044b\u0439 a\u0442p\u0438\u0431y\u0442 - \u043bo\u0432\u043aoc\u0442\u044c.",
            "Oc\u043do\u0432\u043do\u0439 a\u0442p\u0438\u0431y\u0442 Ma\u0433a - \u0438\u043d\u0442e\u043b\u043be\u043a\u0442."
    };
    /**
     * One row per class, indexed like the class type; each row starts with its own class index (0,
     * 1 or 2) followed by the same four indexes 3 to 6.
     */
    public static final byte[][] STAT_INDEXES = { {0, 3, 4, 5, 6}, {1, 3, 4, 5, 6}, {2, 3, 4, 5, 6} };
    /**
     * Indexed [class][attribute][column]; recalculateBase multiplies attribute j's total by column
     * 0 for baseHealth, 1 for baseMana, 2 for baseAttack, 3 for baseDefense, 4 for evade and 5 for
     * accuracy. For class 0 with attribute 0 at 12 and attribute 2 at 8, column 0 gives 12*10000 +
     * 8*5000 = 160000.
     */
    private static int[][][] STAT_FACTORS = {
            {{10000, 0, 0, 0, 0, 0}, {0, 0, 15, 5, 0, 0}, {5000, 0, 0, 0, 0, 0}, {0, 10000, 0, 0, 100000, 0}},
            {{5000, 0, 0, 0, 0, 0}, {10000, 0, 25, 10, 0, 0}, {5000, 0, 0, 0, 0, 0}, {0, 10000, 0, 0, 90000, 0}},
            {{5000, 0, 0, 0, 0, 0}, {0, 0, 0, 10, 0, 0}, {10000, 0, 15, 0, 0, 30000}, {0, 10000, 0, 0, 80000, 0}}
    };

    // --- Scalar fields ---
    private int level;
    private int exp;
    private int type;
    private int points;
    private int upgrades;
    private int bonusPoints;
    private int bonusCount;
    /**
     * Points the player spent per attribute; the only one of these three arrays that is saved,
     * written as a byte and read back unsigned, so 0 to 255 survives a round trip.
     */
    private int[] allocated = new int[4];
    /**
     * Per-attribute sums from the five equipped rewards, rebuilt on every recalculateEquipped.
     */
    private int[] itemBonus = new int[4];
    /**
     * Per-attribute skill buffs, rebuilt on every recalculateBase.
     */
    private int[] buffBonus = new int[4];

    /**
     * evade and accuracy start from the class base value times 10000, so they share the
     * fixed-point scale of the STAT_FACTORS products.
     */
    private long evade, accuracy, baseHealth, baseMana, baseDefense, baseAttack;
    private long critChance, totalHealth, totalMana, totalDefense, totalAttack, totalSpeed;
    private int critBonus, attackBonus, spellBonus, healthBonus, manaBonus;
    private int goldCost, silverCost, attackItem, slotA, slotB, slotC;
    private int rank, hpItem, speedItem, durabilityItem, staminaItem;
    private int accuracyItem, critItem, evasionItem, manaItem;
    private int magicItem, charmItem, rareItem, wisdomItem, rangeItem;

    private EquipSlot equipSlot;

    /**
     * refresh needs equipSlot, so the slot is created before it, and it reads GameState, so that
     * state must already be set up when a hero is built.
     */
    public HeroStats(int heroType) {
        type = heroType;
        setLevel(1);
        upgrades = 0;
        points = 0;
        bonusPoints = 0;
        bonusCount = 0;
        equipSlot = new EquipSlot(-1);
        refresh();
    }

    /**
     * bonusPoints is saved with writeByte and read with readByte, so only values from -128 to 127
     * come back unchanged.
     */
    public final void addAttributePoints(int n) {
        points += n;
        bonusPoints += n;
    }

    public final void addSkillPoints(int n) {
        upgrades += n;
        bonusCount += n;
    }

    // --- Profile persistence ---

    public final void load(DataInputStream in) throws IOException {
        // Fields must be read in exactly the order save writes them: byte type, byte level, int
        // exp, two shorts, two bytes, then four unsigned allocation bytes. type later indexes
        // CLASS_HINTS, heroClasses and STAT_FACTORS, so only 0 to 2 work.
        type = in.readByte();
        setLevel(in.readByte());
        exp = in.readInt();
        points = in.readShort();
        upgrades = in.readShort();
        bonusPoints = in.readByte();
        bonusCount = in.readByte();
        for (int i = 0; i < allocated.length; i++) {
            allocated[i] = in.readUnsignedByte();
        }
        // A fresh slot is made so that refresh sets it from the current GameState count before any
        // stats are derived.
        equipSlot = new EquipSlot(-1);
        refresh();
    }

    /**
     * Mirrors load field for field; changing one side without the other shifts every later read.
     */
    public final void save(DataOutputStream out) throws IOException {
        out.writeByte(type);
        out.writeByte(level);
        out.writeInt(exp);
        out.writeShort(points);
        out.writeShort(upgrades);
        out.writeByte(bonusPoints);
        out.writeByte(bonusCount);
        for (int i = 0; i < allocated.length; i++) {
            out.writeByte(allocated[i]);
        }
    }

    /**
     * Returns the class hint string picked by type.
     */
    public final String getName() {
        return CLASS_HINTS[type];
    }

    public final int getClassId() {
        return type;
    }

    public final void setProgress(int v) {
        exp = v;
    }

    /**
     * Caps at 99 with no lower bound; load also goes through here, so a stored level above 99
     * loads as 99.
     */
    private void setLevel(int v) {
        level = Math.min(99, v);
    }

    /**
     * Experience stops building up once level 99 is reached.
     */
    public final void addProgress(int v) {
        if (level < 99) exp += v;
    }

    /**
     * Each level grants two attribute points and one upgrade, nothing at the cap; derived stats
     * stay stale until refresh.
     */
    public final void increaseLevel() {
        if (level < 99) {
            level++;
            points += 2;
            upgrades++;
        }
    }

    public final int getProgress() { return exp; }
    public final int getProgressMax() { return GameState.getLevelThreshold(level); }
    public final int getPoints() { return points; }
    public final int getCount() { return upgrades; }
    public final void setCount(int v) { upgrades = v; }

    /**
     * Returns an RGB colour for comparing two values: 0xFFFFFF when equal, 0x00F000 when a is
     * smaller, 0xFF0000 when a is larger; compareColor(5, 7) gives green.
     */
    public static int compareColor(long a, long b) {
        return a == b ? 0xFFFFFF : (a < b ? 0x00F000 : 0xFF0000);
    }

    // --- Stats methods ---

    public final HeroStats saveSystem() {
        // The constructor already runs refresh against GameState; the copied fields then replace
        // its results before both passes run again on the copy. points, upgrades and the two bonus
        // counters keep the constructor's zeros.
        HeroStats copy = new HeroStats(type);
        copy.level = level;
        copy.exp = exp;
        copy.allocated[0] = allocated[0];
        copy.allocated[1] = allocated[1];
        copy.allocated[2] = allocated[2];
        copy.allocated[3] = allocated[3];
        copy.itemBonus[0] = itemBonus[0];
        copy.itemBonus[1] = itemBonus[1];
        copy.itemBonus[2] = itemBonus[2];
        copy.itemBonus[3] = itemBonus[3];
        copy.buffBonus[0] = buffBonus[0];
        copy.buffBonus[1] = buffBonus[1];
        copy.buffBonus[2] = buffBonus[2];
        copy.buffBonus[3] = buffBonus[3];
        copy.evade = evade;
        copy.accuracy = accuracy;
        copy.baseHealth = baseHealth;
        copy.baseMana = baseMana;
        copy.baseDefense = baseDefense;
        copy.baseAttack = baseAttack;
        copy.critBonus = critBonus;
        copy.attackBonus = attackBonus;
        copy.spellBonus = spellBonus;
        copy.healthBonus = healthBonus;
        copy.manaBonus = manaBonus;
        copy.goldCost = goldCost;
        copy.silverCost = silverCost;
        copy.attackItem = attackItem;
        copy.slotA = slotA;
        copy.slotB = slotB;
        copy.slotC = slotC;
        copy.hpItem = hpItem;
        copy.speedItem = speedItem;
        copy.durabilityItem = durabilityItem;
        copy.staminaItem = staminaItem;
        copy.accuracyItem = accuracyItem;
        copy.evasionItem = evasionItem;
        copy.manaItem = manaItem;
        copy.magicItem = magicItem;
        copy.charmItem = charmItem;
        copy.rareItem = rareItem;
        copy.wisdomItem = wisdomItem;
        copy.rangeItem = rangeItem;
        copy.rank = rank;
        copy.recalculateBase();
        // recalculateEquipped reassigns every item field from the copy's own slot and GameState,
        // so it sets those copied values again from current state.
        copy.recalculateEquipped();
        return copy;
    }

    public final void refresh() {
        // The slot must hold the current count before recalculateEquipped asks it for its item.
        equipSlot.setSlot(GameState.countEquipped());
        recalculateBase();
        recalculateEquipped();
    }

    private void recalculateBase() {
        // Cleared first so repeated refreshes do not stack the skill buff.
        buffBonus[0] = 0;
        buffBonus[1] = 0;
        buffBonus[2] = 0;
        buffBonus[3] = 0;
        int bonusEffect = 0;
        // If skill 8 sits in any of the four quick slots, its value 1 is added once to attributes
        // 0 and 3, however many slots hold it.
        for (int i = 0; i < 4; i++) {
            if (GameState.getQuickSkill(i).getIndex() == 8) {
                bonusEffect = 1;
                break;
            }
        }
        if (bonusEffect != 0) {
            buffBonus[0] += GameState.getSkill(8).getValue(1);
            buffBonus[3] += GameState.getSkill(8).getValue(1);
        }

        // computeStat includes itemBonus, which only recalculateEquipped sets, and that pass runs
        // after this one. These sums therefore use the item bonuses from the previous refresh,
        // which are zeros on a new instance.
        long sum = GameData.heroClasses[type].baseHp * 10000;
        for (int j = 0; j < 4; j++) {
            sum += computeStat(j) * STAT_FACTORS[type][j][4];
        }
        evade = sum;

        sum = GameData.heroClasses[type].baseResource * 10000;
        for (int j = 0; j < 4; j++) {
            sum += computeStat(j) * STAT_FACTORS[type][j][5];
        }
        accuracy = sum;

        sum = 0L;
        for (int j = 0; j < 4; j++) {
            sum += computeStat(j) * STAT_FACTORS[type][j][0];
        }
        baseHealth = sum;

        sum = 0L;
        for (int j = 0; j < 4; j++) {
            sum += computeStat(j) * STAT_FACTORS[type][j][1];
        }
        baseMana = sum;

        sum = 0L;
        for (int j = 0; j < 4; j++) {
            sum += computeStat(j) * STAT_FACTORS[type][j][2];
        }
        baseAttack = sum;

        sum = 0L;
        for (int j = 0; j < 4; j++) {
            sum += computeStat(j) * STAT_FACTORS[type][j][3];
        }
        baseDefense = sum;
    }

    /**
     * Item fields start from the slot's single item, then the five rewards are added; the four
     * attribute bonuses and the four power sums start from zero.
     */
    private void recalculateEquipped() {
        Item equipped = equipSlot.getItem();

        itemBonus[0] = 0;
        itemBonus[1] = 0;
        itemBonus[2] = 0;
        itemBonus[3] = 0;
        attackBonus = 0;
        spellBonus = 0;
        healthBonus = 0;
        manaBonus = 0;

        goldCost = equipped.getGoldPrice();
        silverCost = equipped.getSilverPrice();
        attackItem = equipped.getAttackBonus();
        hpItem = equipped.getHpBonus();
        speedItem = equipped.getSpeedBonus();
        durabilityItem = equipped.getDurabilityBonus();
        staminaItem = equipped.getStaminaBonus();
        critItem = equipped.getCritBonus();
        accuracyItem = equipped.getAccuracyBonus();
        evasionItem = equipped.getEvasionBonus();
        manaItem = equipped.getAccuracyBonus();
        critBonus = equipped.getMoraleBonus();
        slotA = equipped.getSlotBonusA();
        slotB = equipped.getSlotBonusB();
        slotC = equipped.getSlotBonusC();
        magicItem = equipped.getMagicBonus();
        charmItem = equipped.getCharmBonus();
        rareItem = equipped.getRareBonus();
        wisdomItem = equipped.getWisdomBonus();
        rangeItem = equipped.getRangeBonus();

        // Five reward positions are read from GameState each time; each adds to the matching
        // attribute bonus and to most item fields.
        for (int j = 0; j < 5; j++) {
            Unit reward = GameState.getEquippedItemAt(j);
            itemBonus[0] += reward.getRevealedStat(0);
            itemBonus[1] += reward.getRevealedStat(1);
            itemBonus[2] += reward.getRevealedStat(2);
            itemBonus[3] += reward.getRevealedStat(3);
            attackBonus += reward.getAttackPower();
            spellBonus += reward.getSpellPower();
            // The wider score is added and the sum narrowed back to int, so any fractional or
            // out-of-range part is dropped at each step.
            healthBonus = (int)(healthBonus + reward.getDefenseScore());
            manaBonus = (int)(manaBonus + reward.getPowerScore());
            goldCost += reward.getTotalBase();
            silverCost += reward.getTotalCount();
            attackItem += reward.getTotalDefense();
            hpItem += reward.getTotalFlat();
            speedItem += reward.getTotalGrowth();
            durabilityItem += reward.getTotalFlatBonus();
            staminaItem += reward.getTotalSpeed();
            critItem += reward.getTotalLife();
            accuracyItem += reward.getTotalHealth();
            evasionItem += reward.getTotalInitiative();
            manaItem += reward.getTotalHealth();
            critBonus += reward.getTotalNet();
            slotA += reward.getTotalShield();
            slotB += reward.getTotalSlotBonusB();
            slotC += reward.getTotalSkill();
            magicItem += reward.getTotalMana();
            charmItem += reward.getTotalCharm();
            rareItem += reward.getTotalRare();
            wisdomItem += reward.getTotalWisdom();
            rangeItem += reward.getTotalRange();
        }

        // f is 10000 when critBonus is 0, the same value as the second argument, so the result
        // depends only on evade. Each point of critBonus moves f one unit away from 10000.
        long f = 10000 + critBonus;
        critChance = MathUtil.scale(f, 10000L, evade);
        totalHealth = baseHealth + healthBonus;
        // Only class 0 gets these boosts. Skill 3 feeds both totalHealth and totalAttack, skill 4
        // both totalMana and totalDefense, each only once the skill has a level above 0.
        if (type == 0 && GameState.getSkill(3).getLevel() > 0) {
            totalHealth += MathUtil.scale(GameState.getSkill(3).getValue(0), 100, attackBonus);
        }
        totalMana = baseMana + manaBonus;
        if (type == 0 && GameState.getSkill(4).getLevel() > 0) {
            totalMana += MathUtil.scale(GameState.getSkill(4).getValue(0), 100, spellBonus);
        }
        totalDefense = baseDefense + charmItem;
        if (type == 0 && GameState.getSkill(4).getLevel() > 0) {
            totalDefense += GameState.getSkill(4).getValue(1) * 100;
        }
        totalAttack = baseAttack + accuracyItem;
        if (type == 0) {
            if (GameState.getSkill(3).getLevel() > 0) {
                totalAttack += GameState.getSkill(3).getValue(1) * 100;
            }
        } else if (type == 1 && GameState.getSkill(5).getLevel() > 0) {
            totalAttack += GameState.getSkill(5).getValue(0) * 100;
        }
        // Speed starts at a fixed 15000 and adds the summed crit item value; other classes get
        // nothing more.
        totalSpeed = 15000 + critItem;

        if (type == 1) {
            totalSpeed += GameState.getSkill(5).getValue(0) * 100;
        }

        // rank is derived from totalMana and is what getPhysicalResist returns.
        rank = Creature.toPercent(totalMana);
    }

    public final EquipSlot getEquipSlot() { return equipSlot; }

    public final int getLevel() { return level; }
    public final String getHeaderText() { return String.valueOf(level); }
    public final int getPhysicalResist() { return rank; }

    /**
     * n must be 0 to 3. The cap compares class base plus allocated points, leaving out items and
     * buffs: base 97 with 2 allocated gives 99 and is refused. Stats are not recomputed here.
     */
    public final boolean allocate(int n, int c) {
        if (getBaseStat(n) >= 99) return false;
        if (points > 0) {
            points--;
            allocated[n]++;
            return true;
        }
        return false;
    }

    private int getSpellBase() {
        return GameData.heroClasses[type].baseStats[1];
    }

    public final int getAllocated(int s) { return allocated[s]; }
    public final int getItemBonus(int s) { return itemBonus[s]; }
    public final int getBuffBonus(int s) { return buffBonus[s]; }

    /**
     * Class base plus spent points, without item or buff bonuses; the four get*Points methods
     * return the same sums for attributes 0 to 3.
     */
    public final int getBaseStat(int s) {
        return GameData.heroClasses[type].baseStats[s] + allocated[s];
    }

    /**
     * Total used in every STAT_FACTORS product: base, allocation, item bonus and skill buff.
     */
    private int computeStat(int s) {
        return getBaseStat(s) + itemBonus[s] + buffBonus[s];
    }

    public final int getMaxRegenRate() { return speedItem; }
    public final int getRegenRate() { return hpItem; }
    public final int getStunChance() { return staminaItem; }
    public final int getLifeSteal() { return durabilityItem; }
    public final int getCriticalDamage() { return wisdomItem; }
    public final int getStrength() {
        return computeStat(0);
    }
    public final int getAgility() {
        return computeStat(1);
    }
    public final int getIntellect() {
        return computeStat(2);
    }
    public final int getStamina() {
        return computeStat(3);
    }
    public final int getAttackPoints() {
        return GameData.heroClasses[type].baseStats[0] + allocated[0];
    }
    public final int getSpellPoints() {
        return getSpellBase() + allocated[1];
    }
    public final int getHealthPoints() {
        return GameData.heroClasses[type].baseStats[2] + allocated[2];
    }
    public final int getManaPoints() {
        return GameData.heroClasses[type].baseStats[3] + allocated[3];
    }

    /**
     * The long values come back in the scale they were computed in, with the class base values
     * multiplied by 10000, and are not divided back down.
     */
    public final long getMaxHealth() { return critChance; }
    public final long getResource() { return accuracy; }
    public final long getHealthBonus() { return healthBonus; }
    public final long getAttack() { return totalHealth; }
    public final long getDefense() { return totalMana; }
    public final long getCritChance() { return totalDefense; }
    public final long getBaseDamage() { return totalAttack; }
    public final int getQuality() { return rareItem; }
    public final long getBaseSpeed() { return manaItem; }
    public final long getResistCap() { return totalSpeed; }
    public final long getRangedReduction() { return goldCost; }
    public final long getMeleeReduction() { return silverCost; }
    public final long getSpeedBonusRate() { return attackItem; }
    public final long getFireResist() { return slotA; }
    public final long getIceResist() { return slotB; }
    public final long getPoisonResist() { return slotC; }
    public final int getBonus() {
        return magicItem;
    }
    public final int getCriticalRate() {
        return evasionItem;
    }
}
