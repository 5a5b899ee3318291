/*
 * Walks from town through the main menu into the system menu and opens the leave confirmation. It
 * first cancels with the right soft key, which must land back on OptionsScreen. It then reopens
 * the confirmation and accepts with the left soft key, after which the title screens must follow.
 */
package dkii.screen;

import static org.junit.Assert.assertTrue;

import app.cover.CoverMenu;
import app.game.Emulator;
import app.game.Player;
import app.game2.CoverScreen;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Emulator.class)
@Emulator.Game
public class ConfirmExitScreenTest {

    private static final int LEFT = -3, UP = -1, FIRE = -5;

    // town: main menu, Сист.меню, Главн.меню; Назад keeps the game, Выбор leaves for the title
    @Test
    public void quitToTheTitleFromTheSystemMenuAfterConfirming() {
        Player.toTown(0, 4);
        Player.press(Player.RIGHT_SOFT);
        Player.waitFor(MainMenu.class);
        Player.pause(8);
        // From the first entry, one LEFT reaches the system menu, the entry MainMenuTest reaches
        // with four presses of RIGHT.
        Player.press(LEFT);
        Player.press(FIRE);
        Player.waitFor(OptionsScreen.class);
        Player.pause(10);
        // UP from the top entry reaches the entry that asks before leaving.
        Player.press(UP);
        Player.press(FIRE);
        Player.waitFor(ConfirmExitScreen.class);
        Player.press(Player.RIGHT_SOFT);
        Player.pause(3);
        assertTrue(Player.top() instanceof OptionsScreen);
        // Cancelling keeps the cursor on that entry, so FIRE alone opens the confirmation again.
        Player.press(FIRE);
        Player.waitFor(ConfirmExitScreen.class);
        Player.press(Player.LEFT_SOFT);
        Player.waitFor(CoverScreen.class);
        Player.waitFor(CoverMenu.class);
    }
}
