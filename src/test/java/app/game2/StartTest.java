/*
 * Checks the first screens of a fresh run: LogoScreen on a 240x320 screen, then the right soft key
 * reaching the title's CoverScreen and CoverMenu with the music volume left at 0.
 */
package app.game2;

import static org.junit.Assert.assertEquals;

import app.cover.CoverMenu;
import app.game.Emulator;
import app.game.GameLoop;
import app.game.Player;
import app.resource.MusicPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Emulator.class)
@Emulator.Game
public class StartTest {

    @Test
    public void theLogoAsksForSoundThenLoadsIntoTheTitleMenu() {
        Player.waitFor(LogoScreen.class);
        assertEquals(240, GameLoop.getInstance().getScreenWidth());
        assertEquals(320, GameLoop.getInstance().getScreenHeight());
        // This answer to the sound question is the one checked below to leave the volume at 0.
        Player.press(Player.RIGHT_SOFT);
        Player.waitFor(CoverScreen.class);
        Player.waitFor(CoverMenu.class);
        assertEquals(0, MusicPlayer.getVolume());
    }
}
