/*
 * Opens the volume list from the title menu three times and checks the resulting MusicPlayer
 * volume each time. The three passes are fire straight away, then up and fire, then up and the
 * right soft key, which must leave the volume unchanged.
 */
package app.cover;

import static org.junit.Assert.assertEquals;

import app.game.Emulator;
import app.game.Player;
import app.resource.MusicPlayer;
import dkii.screen.SelectScreen;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Emulator.class)
@Emulator.Game
public class VolumeTest {

    private static final int RIGHT = -4, FIRE = -5, UP = -1;

    // the list opens on the current volume, and Назад leaves it as it was
    @Test
    public void volumeListStartsAtTheCurrentVolumeAndBackKeepsIt() {
        Player.titleMenu();
        for (int i = 0; i < 3; i++) {
            Player.press(RIGHT);
        }
        Player.press(FIRE);
        Player.waitFor(SelectScreen.class);
        // Fire at once keeps the entry the list opened on, which is asserted below to be volume 0.
        Player.press(FIRE);
        Player.waitFor(CoverMenu.class);
        assertEquals(0, MusicPlayer.getVolume());
        Player.press(FIRE);
        Player.waitFor(SelectScreen.class);
        // The list opens on the 0 entry, so one up selects the entry asserted as 40.
        Player.press(UP);
        Player.press(FIRE);
        Player.waitFor(CoverMenu.class);
        assertEquals(40, MusicPlayer.getVolume());
        Player.press(FIRE);
        Player.waitFor(SelectScreen.class);
        Player.press(UP);
        Player.press(Player.RIGHT_SOFT);
        Player.waitFor(CoverMenu.class);
        assertEquals(40, MusicPlayer.getVolume());
    }
}
