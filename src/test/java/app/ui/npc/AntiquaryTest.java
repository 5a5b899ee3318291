/*
 * Plays a purchase at the antiquary. With plenty of gold the hero moves up three entries in the
 * BagScreen and buys. The item lands in bag slot (0, 0) for five times its base cost, and
 * reloading the hero shows the save was written at once.
 */
package app.ui.npc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.game.Emulator;
import app.game.Player;
import dkii.skill.GameState;
import dkii.skill.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Emulator.class)
@Emulator.Game
public class AntiquaryTest {

    private static final int UP = -1, FIRE = -5;

    // the antiquary asks five times the smithy's price, and the hero's save is written at once
    @Test
    public void buyARareItemForFiveTimesItsPrice() {
        Player.toTown(0, 5);
        GameState.addGold(1000000);
        Player.openShop(4, 0); // Антиквар, Покупка
        Player.opened(BagScreen.class);
        Player.press(UP);
        Player.press(UP);
        Player.press(UP);
        int gold = GameState.getGold();
        Player.press(FIRE);
        Player.pick(0); // Куп.
        Player.pause(5);
        Unit bought = GameState.contains(0, 0);
        assertTrue(!bought.isEmpty());
        assertEquals(gold - 5 * bought.getBaseCost(), GameState.getGold());
        // This extra gold piece is never saved. Seeing only the post-purchase amount after
        // loadHero therefore shows the save was written at buying time.
        GameState.addGold(1);
        GameState.loadHero();
        assertEquals(gold - 5 * bought.getBaseCost(), GameState.getGold());
    }
}
