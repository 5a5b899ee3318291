/*
 * Tests the hero-selection screen through the emulator. statues() reaches the screen from the
 * title menu with one FIRE press and waits for it to be revealed. assertShows checks that
 * GameState's current hero index agrees with both labels built from GameData.heroClasses. The
 * tests step through the three heroes with arrow presses and pause between steps.
 */
package dkii.statue;

import static org.junit.Assert.assertEquals;

import app.cover.CoverMenu;
import app.game.Emulator;
import app.game.Player;
import app.game2.CoverScreen;
import dkii.skill.GameData;
import dkii.skill.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Emulator.class)
@Emulator.Game
public class StatueSelectScreenTest {

    /**
     * These are the key codes passed to Player.press, and the other test classes here use the same
     * values.
     */
    private static final int LEFT = -3, RIGHT = -4, FIRE = -5;

    private static StatueSelectScreen statues() {
        Player.titleMenu();
        Player.press(FIRE);
        StatueSelectScreen s = (StatueSelectScreen) Player.waitFor(StatueSelectScreen.class);
        Player.revealed();
        return s;
    }

    private static void assertShows(StatueSelectScreen s, int hero) {
        assertEquals(hero, GameState.getCurrentHero());
        assertEquals(GameData.heroClasses[hero].title, StatueSelectScreen.getNameLabel(s).getText());
        // The level label is expected as "LV 1 " followed by the class name, so hero 2 must read
        // "LV 1 " + heroClasses[2].name.
        assertEquals("LV 1 " + GameData.heroClasses[hero].name, StatueSelectScreen.getLevelLabel(s).getText());
    }

    @Test
    public void chooseEachHeroSeeItsStatsThenBackToTheTitle() {
        StatueSelectScreen s = statues();
        assertShows(s, 0);
        Player.press(RIGHT);
        // The pause lets the statues finish turning, because an arrow pressed while they still
        // turn is ignored (see the second test).
        Player.pause(10);
        assertShows(s, 1);
        // Two LEFT presses from hero 1 go 1 → 0 → 2, which shows the selection wrapping around
        // three heroes.
        Player.press(LEFT);
        Player.pause(10);
        Player.press(LEFT);
        Player.pause(10);
        assertShows(s, 2);
        Player.press(Player.RIGHT_SOFT);
        Player.waitFor(CoverScreen.class);
        Player.waitFor(CoverMenu.class);
    }

    // a second arrow while the statues still turn is ignored
    @Test
    public void arrowsWaitForTheStatuesToStop() {
        StatueSelectScreen s = statues();
        int hero = GameState.getCurrentHero();
        Player.press(RIGHT);
        Player.press(RIGHT);
        Player.pause(10);
        // Only one step counts because the second RIGHT arrives before the pause. If the start
        // hero is 2, the expected hero is (2 + 1) % 3 = 0.
        assertShows(s, (hero + 1) % 3);
    }
}
