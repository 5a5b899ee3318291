/*
 * Each test loads a save, sets gold and items straight through GameState, runs one item through a
 * labelled menu line with Player.choose, and checks the gold, the bag and the item. Buying is
 * refused when the hero is one gold short or the bag is full, and the antiquary line charges five
 * times the base cost. A forge charges its price whether or not it succeeds: a failed forge below
 * level ten keeps the level, one from level ten loses levels, and level 20 is neither raised nor
 * charged. A charm reveals a worn helmet's stats once and adds them to the hero at once.
 */
package dkii.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.game.Emulator;
import app.game.Player;
import dkii.skill.GameState;
import dkii.skill.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;

// the buy, forge and charm lines the shop screens give ItemMenu (MarketScreen, BagScreen,
// LeatherShopScreen, CharmScreen), picked with FIRE
@RunWith(Emulator.class)
public class ItemMenuTest {

    private static final String BUY = "Ky\u043f.";
    /**
     * Differs from BUY only by its trailing space, and it buys at the antiquary's price.
     */
    private static final String BUY_ANTIQUE = "Ky\u043f. ";
    private static final String FORGE = "Ko\u0432\u043aa ";
    private static final String CHARM = "\u0427ap\u044b ";

    @Test
    public void buyingNeedsTheGoldAndRoomInTheBagAndTheAntiquaryAsksFiveTimesThePrice() {
        Player.load();
        Unit offer = new Unit(5);
        int price = offer.getBaseCost();
        // Spending gold minus price plus one leaves price minus one, one short: with 1000 gold and
        // a price of 300, 701 is spent and 299 is left.
        GameState.spendGold(GameState.getGold() - price + 1);
        Player.choose(offer, BUY);
        assertEquals(price - 1, GameState.getGold());
        assertTrue(GameState.contains(0, 0).isEmpty());

        // This makes the gold 6·price − 1, so getting back to price − 1 proves five times the
        // price was taken.
        GameState.addGold(5 * price);
        Player.choose(offer, BUY_ANTIQUE);
        assertEquals(price - 1, GameState.getGold());
        assertEquals(5, GameState.contains(0, 0).getIndex());
        assertFalse(offer.isEmpty());

        // Slot 0 already holds the bought item, so 63 more fill all 64 slots, four pages of 16.
        for (int i = 1; i < 64; i++) {
            GameState.equipItem(new Unit(0));
        }
        Player.choose(new Unit(2), BUY);
        assertEquals(price - 1, GameState.getGold());
        for (int i = 0; i < 64; i++) {
            // Slot i is read as page i / 16 and place i % 16, so no slot of any page holds item 2.
            assertTrue(GameState.contains(i / 16, i % 16).getIndex() != 2);
        }
    }

    @Test
    public void forgingChargesItsPriceAndFromLevelTenAFailureCostsLevels() {
        Player.load();
        GameState.addGold(1000000);
        Unit item = GameState.getEquippedItemAt(0);
        int price = item.getMaxCost();
        assertEquals(10000, item.getGrowthRate());
        int gold = GameState.getGold();
        // A fresh weapon goes from level 0 to 1, and the full maximum cost is charged.
        Player.choose(item, FORGE);
        assertEquals(1, item.getLevel());
        assertEquals(gold - price, GameState.getGold());

        boolean failed = false;
        // The outcome is random, so 40 rounds are run. At 12 a success gives 13 and a failure
        // drops one to three levels (9 to 11), while at 5 a miss leaves the level at 5. At least
        // one failure is expected.
        for (int n = 0; n < 40; n++) {
            setLevel(item, 12);
            gold = GameState.getGold();
            Player.choose(item, FORGE);
            assertEquals(gold - price, GameState.getGold());
            failed |= item.getLevel() < 12;
            assertTrue(item.getLevel() == 13 || item.getLevel() >= 9 && item.getLevel() <= 11);
            setLevel(item, 5);
            Player.choose(item, FORGE);
            assertTrue(item.getLevel() == 5 || item.getLevel() == 6);
        }
        assertTrue(failed);

        setLevel(item, 20);
        gold = GameState.getGold();
        Player.choose(item, FORGE);
        assertEquals(20, item.getLevel());
        assertEquals(gold, GameState.getGold());

        setLevel(item, 0);
        // Gold one short of the price: the forge does nothing and takes nothing.
        GameState.spendGold(GameState.getGold() - price + 1);
        Player.choose(item, FORGE);
        assertEquals(0, item.getLevel());
        assertEquals(price - 1, GameState.getGold());
    }

    @Test
    public void aCharmRevealsAnItemsHiddenAttributesOnceForItsPrice() {
        Player.load();
        Unit helmet = GameState.getEquippedItemAt(1);
        int strength = GameState.getCurrentInventory().getStrength();
        int gold = GameState.getGold();
        Player.choose(helmet, CHARM);
        assertTrue(helmet.isRevealed());
        // The charm costs the helmet's plain cost.
        assertEquals(gold - helmet.getCost(), GameState.getGold());
        int sum = 0;
        for (int i = 0; i < 4; i++) {
            // Each of the four revealed stats lies in 0..2, and at least one is above 0.
            assertTrue(helmet.getStat(i) >= 0 && helmet.getStat(i) <= 2);
            sum += helmet.getStat(i);
        }
        assertTrue(sum > 0);
        // worn, so the hero gains them at once
        assertEquals(strength + helmet.getStat(0), GameState.getCurrentInventory().getStrength());
        gold = GameState.getGold();
        // A second charm on an already revealed item is free.
        Player.choose(helmet, CHARM);
        assertEquals(gold, GameState.getGold());
    }

    /**
     * Resets the item to a fresh unit of the same index, then levels it up `level` times, so every
     * call starts from base values.
     */
    private static void setLevel(Unit item, int level) {
        item.copyFrom(new Unit(item.getIndex()));
        for (int i = 0; i < level; i++) {
            item.levelUp();
        }
    }
}
