/*
 * Plays buying and selling at the smithy. The MarketScreen offers only hero class 0 items with
 * level requirements from 1 to 16. One is bought into bag slot (0, 0) for its base cost, then sold
 * back for a quarter of that price.
 */
package app.ui.npc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.game.Emulator;
import app.game.Player;
import app.game.hud.ItemSlot;
import app.scene.Node;
import dkii.skill.GameState;
import dkii.skill.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Emulator.class)
@Emulator.Game
public class SmithyTest {

    @Test
    public void buyAtTheSmithyThenSellTheItemBack() {
        Player.toTown(0, 5);
        GameState.addGold(100000);
        Player.openShop(2, 0);
        MarketScreen market = (MarketScreen) Player.opened(MarketScreen.class);
        // the smithy offers the hero's own class, from its level to 15 levels above
        int offered = 0;
        for (int i = 0; i < market.getSelectionPanel().childCount(); i++) {
            Node n = market.getSelectionPanel().getChild(i);
            // Empty slots are skipped; at least one real offer must exist for the checks to mean
            // anything.
            if (n instanceof ItemSlot && !((ItemSlot) n).getItem().isEmpty()) {
                Unit u = ((ItemSlot) n).getItem();
                assertEquals(0, u.getHeroClass());
                assertTrue(u.getLevelReq() >= 1 && u.getLevelReq() <= 16);
                offered++;
            }
        }
        assertTrue(offered > 0);
        int gold = GameState.getGold();
        Player.press(-1);
        Player.press(-1);
        Player.press(-1);
        Player.press(-5);
        Player.pick(0); // Куп.
        Player.pause(5);
        Unit bought = GameState.contains(0, 0);
        assertTrue(!bought.isEmpty());
        assertEquals(gold - bought.getBaseCost(), GameState.getGold());

        Player.press(-7); // the "bought" pop-up
        Player.pause(3);
        Player.press(-2);
        Player.press(-2);
        Player.press(-2); // down to the backpack's first slot
        Player.press(-5);
        // The price is taken before the sale, because afterwards bought is empty.
        int price = bought.getBaseCost();
        Player.pick(1); // Прод.
        Player.pause(5);
        assertTrue(bought.isEmpty());
        // Integer division: for a price of 1000 the hero gets back 250, ending at gold - 750.
        assertEquals(gold - price + price / 4, GameState.getGold());
    }
}
