/*
 * Drives the title menu through the emulator with key presses and waits for the expected screen
 * before sending the next key. Each entry is reached by pressing right and opened with fire. The
 * test covers help, about and the volume list, and then checks that quitting stops the game.
 */
package app.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.game.Emulator;
import app.game.Player;
import app.resource.MusicPlayer;
import dkii.screen.AboutScreen;
import dkii.screen.InfoScreen;
import dkii.screen.SelectScreen;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Emulator.class)
@Emulator.Game
public class CoverMenuTest {

    private static final int LEFT = -3, RIGHT = -4, FIRE = -5, DOWN = -2;

    @Test
    public void titleMenuBrowsesFiveEntriesOpensHelpAboutVolumeAndQuits() {
        Player.titleMenu();
        // Управление: right soft closes it
        Player.press(RIGHT);
        Player.press(FIRE);
        Player.waitFor(InfoScreen.class);
        Player.press(Player.RIGHT_SOFT);
        Player.waitFor(CoverMenu.class);
        // Информация
        Player.press(RIGHT);
        Player.press(FIRE);
        Player.waitFor(AboutScreen.class);
        Player.press(Player.RIGHT_SOFT);
        Player.waitFor(CoverMenu.class);
        // Звук: Громко
        Player.press(RIGHT);
        Player.press(FIRE);
        Player.waitFor(SelectScreen.class);
        // The selection moves down twice from where the list opens, and the entry chosen must
        // leave MusicPlayer at volume 40.
        Player.press(DOWN);
        Player.press(DOWN);
        Player.press(FIRE);
        Player.waitFor(CoverMenu.class);
        assertEquals(40, MusicPlayer.getVolume());
        // from the first entry, left goes round to Выход
        Player.press(RIGHT);
        Player.press(RIGHT);
        Player.press(LEFT);
        Player.press(FIRE);
        // Pauses instead of waiting for a screen, because no screen is expected after quitting.
        Player.pause(10);
        // the game has stopped: Звук no longer opens
        Player.press(LEFT);
        Player.press(FIRE);
        Player.pause(10);
        // If the game were still running, left then fire would have reopened Звук's SelectScreen.
        assertFalse(Player.top() instanceof SelectScreen);
    }
}
