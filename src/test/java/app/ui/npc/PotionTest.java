package app.ui.npc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.game.Emulator;
import app.game.Player;
import dkii.screen.MessagePopup;
import dkii.skill.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Emulator.class)
@Emulator.Game
public class PotionTest {

    private static final int LEFT = -3, RIGHT = -4, FIRE = -5;

    // the potion count is full at the start: the shop says it is not needed; with 6 missing,
    // → stops at 6, ← takes one off, and 5 potions cost 100 gold
    @Test
    public void buyHealthPotionsUpToTheCapOnlyWhenSomeAreMissing() {
        Player.toTown(0, 5);
        // With the count at the cap the shop only shows a message and opens no QuantityScreen.
        assertEquals(GameState.getPotionCapacity(), GameState.getPotions());
        Player.openShop(3, 0); // Магазин, Зел.жизни
        Player.pause(10);
        assertTrue(Player.find(MessagePopup.class) != null);
        assertTrue(Player.find(QuantityScreen.class) == null);
        // Waits for the message to go before the shop is opened again.
        Player.pause(40);

        GameState.setPotions(GameState.getPotionCapacity() - 6);
        int gold = GameState.getGold();
        Player.openShop(3, 0);
        QuantityScreen quantity = (QuantityScreen) Player.opened(QuantityScreen.class);
        // Eight presses try for 8 but the count stops at the 6 missing. LEFT makes it 5, so 5 × 20
        // = 100 gold and the count is one below the cap.
        for (int i = 0; i < 8; i++) {
            Player.press(RIGHT);
        }
        Player.press(LEFT);
        Player.press(FIRE);
        Player.pause(5);
        assertEquals(GameState.getPotionCapacity() - 1, GameState.getPotions());
        assertEquals(gold - 5 * 20, GameState.getGold());
        assertTrue(!quantity.isSelectable()); // closed
    }
}
