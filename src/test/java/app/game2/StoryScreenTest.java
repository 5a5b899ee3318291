/*
 * Tests the intro story that follows the hero choice. Skipping it with the right soft key and
 * paging through it with FIRE both end in a StageScreen running the TutorialScene. Starting a new
 * game over a saved hero wipes that hero's progress. Each test reaches StatueSelectScreen from the
 * title menu first.
 */
package app.game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.game.Emulator;
import app.game.Player;
import app.game.scene.TutorialScene;
import dkii.screen.ListMenu;
import dkii.skill.GameState;
import dkii.statue.StatueSelectScreen;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Emulator.class)
@Emulator.Game
public class StoryScreenTest {

    /**
     * Key codes as passed to Player.press.
     */
    private static final int DOWN = -2, FIRE = -5;

    /**
     * Shared opening: title menu, FIRE to the statue choice, then wait until that screen is fully
     * revealed before any further press.
     */
    private static void statues() {
        Player.titleMenu();
        Player.press(FIRE);
        Player.waitFor(StatueSelectScreen.class);
        Player.revealed();
    }

    @Test
    public void newGameSkipsTheIntroIntoTheTutorial() {
        statues();
        // Resetting the selected hero makes the next FIRE start it as a new game, which is what
        // brings up the StoryScreen.
        GameState.resetHero(GameState.getCurrentHero());
        Player.press(FIRE);
        Player.waitFor(StoryScreen.class);
        Player.revealed();
        Player.press(Player.RIGHT_SOFT);
        Player.waitFor(StageScreen.class);
        Player.waitFor(TutorialScene.class);
    }

    // every page of the four chapters, then Начать
    @Test
    public void readingTheWholeIntroLeadsToTheTutorial() {
        statues();
        GameState.resetHero(GameState.getCurrentHero());
        Player.press(FIRE);
        Player.waitFor(StoryScreen.class);
        Player.revealed();
        int presses = 0;
        // Each FIRE turns one page. The cap of 60 ends the loop if the story never closes, and
        // needing more than 4 presses shows several pages were shown rather than a skip.
        while (presses < 60 && Player.scene() instanceof StoryScreen) {
            Player.press(FIRE);
            presses++;
        }
        assertTrue(presses > 4);
        Player.waitFor(StageScreen.class);
        Player.waitFor(TutorialScene.class);
    }

    // Новая on a saved hero starts it over: the intro, story step 0, 1000 gold
    @Test
    public void newOverASavedHeroResetsItAndStartsTheIntro() {
        Player.titleMenu();
        // Hero 2 is given a saved record with progress (unlocked, level 4, 5000 extra gold), so
        // the reset below has something to undo.
        GameState.setCurrentHero(2);
        GameState.unlock(true);
        GameState.setLevel(4);
        GameState.addGold(5000);
        GameState.saveHero();
        Player.press(FIRE);
        Player.waitFor(StatueSelectScreen.class);
        Player.revealed();
        Player.press(FIRE);
        Player.waitFor(ListMenu.class);
        // DOWN moves to the second ListMenu entry, the Новая choice named in the comment above.
        Player.press(DOWN);
        Player.press(FIRE);
        Player.waitFor(StoryScreen.class);
        assertEquals(2, GameState.getCurrentHero());
        // The hero is back at story step 0 with exactly 1000 gold despite the 5000 added, and
        // locked again.
        assertEquals(0, GameState.getLevel());
        assertEquals(1000, GameState.getGold());
        assertFalse(GameState.isUnlocked());
    }
}
