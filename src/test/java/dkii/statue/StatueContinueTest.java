/*
 * Saves hero 1 from the title menu with difficulty 1 as its highest, and continues it through the
 * statue screen. A confirmation list comes first, then a separate difficulty list. The third
 * difficulty must be refused, leaving that list on top, and the second must lead into town with
 * the difficulty and hero set.
 */
package dkii.statue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.game.Emulator;
import app.game.Player;
import app.game2.TownScreen;
import dkii.screen.ListMenu;
import dkii.skill.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Emulator.class)
@Emulator.Game
public class StatueContinueTest {

    private static final int UP = -1, DOWN = -2, FIRE = -5;

    // Продолж. on a saved hero: Ад is greyed out and refused, Кошмар (unlocked) leads into town
    @Test
    public void continueSavedHeroOnAnUnlockedDifficultyIntoTown() {
        Player.titleMenu();
        GameState.setCurrentHero(1);
        GameState.unlock(true);
        GameState.setLevel(4);
        // Difficulty 1 is the highest allowed, so index 2 is refused.
        GameState.setMaxDifficulty(1);
        GameState.saveHero();
        Player.press(FIRE);
        Player.waitFor(StatueSelectScreen.class);
        Player.revealed();
        Player.press(FIRE);
        ListMenu confirm = (ListMenu) Player.waitFor(ListMenu.class);
        Player.press(FIRE);
        Player.pause(2);
        ListMenu difficulty = (ListMenu) Player.top();
        assertTrue(difficulty != confirm);
        // Two presses of DOWN reach index 2.
        Player.press(DOWN);
        Player.press(DOWN);
        Player.press(FIRE);
        Player.pause(10);
        // The refused choice leaves the same difficulty list on top.
        assertTrue(Player.top() == difficulty);
        // UP to index 1, which is allowed.
        Player.press(UP);
        Player.press(FIRE);
        Player.waitFor(TownScreen.class);
        assertEquals(1, GameState.getDifficulty());
        // The hero chosen before saving is still current.
        assertEquals(1, GameState.getCurrentHero());
    }
}
