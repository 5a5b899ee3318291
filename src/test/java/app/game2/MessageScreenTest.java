/*
 * Drives the running game through the emulator to check the pause overlay. A GameLoop pause then
 * resume leaves a MessageScreen on top. Its left soft key returns to the title's CoverMenu. Its
 * right soft key, pressed while the hero choice is showing, passes through CoverScreen back to
 * CoverMenu.
 */
package app.game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.cover.CoverMenu;
import app.game.Emulator;
import app.game.GameLoop;
import app.game.Player;
import dkii.statue.StatueSelectScreen;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Emulator.class)
@Emulator.Game
public class MessageScreenTest {

    // the phone interrupts the game (pauseApp/hideNotify), gives it back (startApp/showNotify): Пауза, then Продолжить
    @Test
    public void interruptionShowsPauseAndLeftSoftResumes() {
        Player.titleMenu();
        GameLoop.getInstance().pause();
        Player.pause(3);
        // The overlay is already on top after pause alone, before resume is called.
        assertTrue(Player.top() instanceof MessageScreen);
        GameLoop.getInstance().resume();
        Player.pause(3);
        // Resuming does not dismiss the overlay: it stays on top until a soft key is pressed.
        assertTrue(Player.top() instanceof MessageScreen);
        Player.press(Player.LEFT_SOFT);
        Player.waitFor(CoverMenu.class);
        assertEquals(CoverMenu.class, Player.top().getClass());
    }

    // Главн.меню on the pause overlay leaves the hero choice for the title
    @Test
    public void pauseRightSoftLeavesToTheTitle() {
        Player.titleMenu();
        // From the title menu this press opens StatueSelectScreen, so the overlay below is raised
        // over the hero choice.
        Player.press(-5);
        Player.waitFor(StatueSelectScreen.class);
        Player.revealed();
        GameLoop.getInstance().pause();
        GameLoop.getInstance().resume();
        Player.waitFor(MessageScreen.class);
        Player.press(Player.RIGHT_SOFT);
        Player.waitFor(CoverScreen.class);
        Player.waitFor(CoverMenu.class);
    }
}
