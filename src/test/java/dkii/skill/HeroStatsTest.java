/*
 * Checks how HeroStats turns points and gear into numbers for each of three classes. One point in
 * a class's main attribute and one in attribute 3 must give fixed gains. A better weapon or helmet
 * must add its value difference, and gear of another class or above the hero's level must be
 * refused. Each affix type and a full set must add to the stat it names. The stat helper maps an
 * affix type to the getter it should move.
 */
package dkii.skill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.game.Emulator;
import app.game.Player;
import app.game.hud.Item;
import dkii.screen.GameScreen;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Emulator.class)
public class HeroStatsTest {

    /**
     * The label of the bag's equip line.
     */
    private static final String EQUIP = "\u042d\u043a\u0438\u043f.";

    @Test
    public void anAttributePointFeedsEachClassItsOwnWay() {
        Player.load();
        // per class: attack, crit chance, dodge, resource gained from one point of its main attribute
        long[][] main = {{10000, 0, 0, 0}, {10000, 10, 25, 0}, {10000, 0, 15, 30000}};
        long[] healthPerStamina = {100000, 90000, 80000};
        for (int c = 0; c < 3; c++) {
            GameState.setCurrentHero(c);
            HeroStats s = GameState.getCurrentInventory();
            // Two points are added: one for the class's main attribute and one for attribute 3, so
            // a third allocation must fail.
            s.addAttributePoints(2);
            long[] before = {s.getAttack(), s.getCritChance(), s.getBaseDamage(), s.getResource()};
            // as ProfileScreen spends a point: allocate, then refresh
            assertTrue(s.allocate(c, 1));
            s.refresh();
            long[] after = {s.getAttack(), s.getCritChance(), s.getBaseDamage(), s.getResource()};
            for (int i = 0; i < 4; i++) {
                assertEquals("class " + c + " stat " + i, main[c][i], after[i] - before[i]);
            }
            long health = s.getMaxHealth();
            long defense = s.getDefense();
            assertTrue(s.allocate(3, 1));
            s.refresh();
            // One point in attribute 3 adds 100000, 90000 or 80000 health depending on the class,
            // and 10000 defense for every class.
            assertEquals(healthPerStamina[c], s.getMaxHealth() - health);
            assertEquals(10000, s.getDefense() - defense);
            assertFalse(s.allocate(0, 1));
            assertEquals(0, s.getPoints());
        }
    }

    @Test
    public void equippingABetterWeaponOrHelmetRaisesAttackOrDefenseByItsValue() {
        Player.load();
        for (int c = 0; c < 3; c++) {
            GameState.setCurrentHero(c);
            HeroStats s = GameState.getCurrentInventory();
            for (int i = 0; i < 4; i++) {
                // Four level-ups lift the hero from level 1 to 5, which the tier 1 pieces need.
                // The next test shows item 1 refused without them.
                s.increaseLevel();
            }
            // tier 1 weapon and helmet of the class, level 5
            int[] items = {9 * c + 1, 27 + 9 * c + 1};
            for (int k = 0; k < 2; k++) {
                GameState.equipItem(new Unit(items[k]));
                Unit bagged = GameState.contains(0, 0);
                // Read before the swap: the bagged piece's value minus the one worn in the same
                // slot.
                long gain = bagged.getValue(0) - GameState.getEquippedItemAt(k).getValue(0);
                long attack = s.getAttack();
                long defense = s.getDefense();
                // GameScreen on top means the equip was accepted.
                assertTrue(Player.choose(bagged, EQUIP) instanceof GameScreen);
                assertEquals(items[k], GameState.getEquippedItemAt(k).getIndex());
                // the old piece went back into the bag slot
                assertEquals(GameData.heroClasses[c].startItems[k], bagged.getIndex());
                // Emptying the slot lets the helmet go into bag slot 0 on the next round.
                bagged.clear();
                // A weapon moves only attack and a helmet only defense.
                assertEquals(k == 0 ? gain : 0, s.getAttack() - attack);
                assertEquals(k == 0 ? 0 : gain, s.getDefense() - defense);
            }
        }
    }

    @Test
    public void anItemOfAnotherClassOrAboveTheHerosLevelStaysInTheBag() {
        Player.load();
        // 9 + 1 is class 1's tier 1 weapon, so a class 0 hero cannot wear it. Item 1 is its own
        // class but needs a higher level.
        Unit other = new Unit(9 + 1);
        Unit high = new Unit(1);
        GameState.equipItem(other);
        GameState.equipItem(high);
        // Neither choice reaches GameScreen, so both stay in their bag slots and the start weapon
        // stays worn.
        assertFalse(Player.choose(GameState.contains(0, 0), EQUIP) instanceof GameScreen);
        assertFalse(Player.choose(GameState.contains(0, 1), EQUIP) instanceof GameScreen);
        assertEquals(10, GameState.contains(0, 0).getIndex());
        assertEquals(1, GameState.contains(0, 1).getIndex());
        assertEquals(GameData.heroClasses[0].startItems[0], GameState.getEquippedItemAt(0).getIndex());
    }

    @Test
    public void affixesOfEquippedItemsAndACompleteSetAddToTheStatsTheyName() {
        Player.load();
        HeroStats s = GameState.getCurrentInventory();
        // affix groups (first type of each) and the stat each one adds to
        int[] affixes = {0, 3, 6, 12, 15, 18, 21, 24, 39, 42, 45, 54, 60};
        for (int i = 0; i < affixes.length; i++) {
            long before = stat(s, affixes[i]);
            // Each affix goes into slot 0 of the worn helmet at strength 700 and is cleared
            // afterwards, so every type is measured alone.
            GameState.getEquippedItemAt(1).getSlot(0).copyFrom(new Item(affixes[i], 700));
            s.refresh();
            assertEquals("affix " + affixes[i], 700, stat(s, affixes[i]) - before);
            GameState.getEquippedItemAt(1).getSlot(0).copyFrom(new Item());
            s.refresh();
        }
        int bonus = s.getBonus();
        // Affix 27 adds its strength of 2 to getBonus.
        GameState.getEquippedItemAt(1).getSlot(0).copyFrom(new Item(27, 2));
        s.refresh();
        assertEquals(bonus + 2, s.getBonus());
        GameState.getEquippedItemAt(1).getSlot(0).copyFrom(new Item());

        // set 0: items 153..155 in slots 0..2; their own affixes 81..83 give wisdom 1000, the set 3000 more
        for (int slot = 0; slot < 3; slot++) {
            GameState.getEquippedItemAt(slot).copyFrom(new Unit(153 + slot));
        }
        s.refresh();
        // countEquipped reads 0 with all three set pieces worn and -1 once one is replaced.
        // Critical damage falls from 4000 to 1000 at the same time.
        assertEquals(0, GameState.countEquipped());
        assertEquals(4000, s.getCriticalDamage());
        GameState.getEquippedItemAt(2).copyFrom(new Unit(GameData.heroClasses[0].startItems[2]));
        s.refresh();
        assertEquals(-1, GameState.countEquipped());
        assertEquals(1000, s.getCriticalDamage());
    }

    private static long stat(HeroStats s, int affix) {
        switch (affix) {
            case 0: return s.getMeleeReduction();
            case 3: return s.getRangedReduction();
            case 6: return s.getSpeedBonusRate();
            case 12: return s.getRegenRate();
            case 15: return s.getMaxRegenRate();
            case 18: return s.getBaseDamage();
            case 21: return s.getCriticalRate();
            case 24: return s.getResistCap();
            case 39: return s.getLifeSteal();
            case 42: return s.getStunChance();
            case 45: return s.getCriticalDamage();
            // Affix 54 must lift all three resistances for their minimum to rise by 700.
            case 54: return Math.min(s.getFireResist(), Math.min(s.getIceResist(), s.getPoisonResist()));
            // Affix 60 is checked through getQuality.
            default: return s.getQuality();
        }
    }
}
