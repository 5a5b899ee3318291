/*
 * Checks that quitting from the title menu saves the warehouse: an item with index 3 is stored,
 * Выход is chosen, and a load must bring it back.
 */
package app.cover;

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
public class ExitSaveTest {

    @Test
    public void quittingFromTheTitleMenuKeepsTheWarehouse() {
        Player.titleMenu();
        // an item put in the warehouse (as ItemMenu's Хран. does), then Выход
        GameState.addItem(new Unit(3));
        Player.press(-3);
        Player.press(-5);
        Player.pause(20);
        // Clearing the slot first makes the asserted index come from the save, not from memory.
        GameState.getItem(0).clear();
        assertTrue(GameState.loadSystem());
        assertEquals(3, GameState.getItem(0).getIndex());
    }
}
