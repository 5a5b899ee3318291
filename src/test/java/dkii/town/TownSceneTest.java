/*
 * Tests the town scene. Each test enters with Player.toTown, moves with walkTo and key presses,
 * then checks GameState: a shop's name width as the hero passes, the story level rising from 1 to
 * 4 across buildings, and quest hand-ins raising the event index and paying a reward. readDialog
 * waits for a dialog class to reach the top of the town and presses FIRE while it stays there and
 * selectable. It then waits for the dialog to leave. Every wait is bounded, so a stuck dialog lets
 * the test go on to fail on its assertions instead of hanging.
 */
package dkii.town;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.game.Emulator;
import app.game.Player;
import dkii.screen.BattleScreen;
import dkii.screen.MainMenu;
import dkii.screen.MessagePopup;
import dkii.screen.StoryScreen;
import dkii.skill.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Emulator.class)
@Emulator.Game
public class TownSceneTest {

    private static final int DOWN = -2, FIRE = -5;

    // presses select until the town dialog on top is gone
    private static void readDialog(Class c) {
        // This waits up to 100 single-frame pauses for the dialog to appear on top.
        for (int i = 0; i < 100 && !c.isInstance(Player.town().lastChild()); i++) {
            Player.pause(1);
        }
        // At most 60 presses are made, and pressing stops early once the top child is no longer
        // selectable.
        for (int i = 0; i < 60 && c.isInstance(Player.town().lastChild()) && Player.town().lastChild().isSelectable(); i++) {
            Player.press(FIRE);
        }
        // This waits for the dialog to be removed, so the next walkTo or press does not land on
        // it.
        for (int i = 0; i < 100 && c.isInstance(Player.town().lastChild()); i++) {
            Player.pause(1);
        }
    }

    @Test
    public void walkingOverAShopNamesIt() {
        Player.toTown(0, 4);
        Player.walkTo(1);
        Player.pause(5);
        // Standing on shop 1 gives its name a width of 40 while shop 0 stays at 0. Four DOWN
        // presses take the hero off, and the width returns to 0.
        assertEquals(40, Player.shop(1).getWidth());
        assertEquals(0, Player.shop(0).getWidth());
        for (int i = 0; i < 4; i++) {
            Player.press(DOWN);
        }
        Player.pause(5);
        assertEquals(0, Player.shop(1).getWidth());
    }

    // first talk on arrival, Совет (Утер), Кузница (the weapon, then the backpack), Магазин (2000 gold)
    @Test
    public void townStoryChain() {
        Player.toTown(0, 0);
        readDialog(StoryScreen.class);
        assertEquals(1, GameState.getLevel());
        Player.walkTo(2);
        Player.press(FIRE);
        Player.waitFor(MessagePopup.class);
        // The popup from building 2 must close before walking on, or the next FIRE would go to it.
        for (int i = 0; i < 100 && Player.top() instanceof MessagePopup; i++) {
            Player.pause(1);
        }
        Player.walkTo(0);
        Player.press(FIRE);
        readDialog(StoryScreen.class);
        assertEquals(2, GameState.getLevel());
        Player.walkTo(2);
        Player.press(FIRE);
        readDialog(StoryScreen.class);
        assertEquals(3, GameState.getLevel());
        // After the Кузница talk, GameState.contains(0, 0) must hold at least one entry.
        assertTrue(!GameState.contains(0, 0).isEmpty());
        MainMenu backpack = (MainMenu) Player.waitFor(MainMenu.class);
        // The test waits for the backpack menu to reach state 1 before RIGHT_SOFT closes it, then
        // waits until it has left the top.
        for (int i = 0; i < 100 && backpack.getState() != 1; i++) {
            Player.pause(1);
        }
        Player.press(Player.RIGHT_SOFT);
        for (int i = 0; i < 100 && Player.top() == backpack; i++) {
            Player.pause(1);
        }
        // Gold is read only after the backpack closes, so the difference of 2000 measures the
        // Магазин reward alone.
        int gold = GameState.getGold();
        Player.walkTo(3);
        Player.press(FIRE);
        readDialog(StoryScreen.class);
        assertEquals(4, GameState.getLevel());
        assertEquals(gold + 2000, GameState.getGold());
    }

    // at the marked building (Совет for event 2) the hero hands the quest in: one skill point, next event
    @Test
    public void questHandInAtTheMarkedBuildingGivesItsReward() {
        Player.titleMenu();
        // The hero and event index are set after the title menu but before entering the town, so
        // the town starts with event 2.
        GameState.setCurrentHero(1);
        GameState.getHeroProgress().setEventIndex(2);
        int points = GameState.getCurrentInventory().getCount();
        Player.toTown(1, 4);
        Player.walkTo(0);
        Player.press(FIRE);
        Player.waitFor(BattleScreen.class);
        // FIRE is pressed at most 60 times while the battle screen stays on top.
        for (int i = 0; i < 60 && Player.top() instanceof BattleScreen; i++) {
            Player.press(FIRE);
        }
        assertEquals(3, GameState.getHeroProgress().getEventIndex());
        assertEquals(points + 1, GameState.getCurrentInventory().getCount());
    }

    // event 26 on Ад: the gold the Совет announces (5000 a difficulty step) is the gold given
    @Test
    public void questRewardGoldIsTheAnnouncedAmount() {
        Player.toTown(2, 4);
        // Difficulty 2 at 5000 a step gives the expected 10000.
        GameState.setDifficulty(2);
        GameState.getHeroProgress().setEventIndex(26);
        int gold = GameState.getGold();
        Player.walkTo(0);
        Player.press(FIRE);
        Player.waitFor(BattleScreen.class);
        for (int i = 0; i < 60 && Player.top() instanceof BattleScreen; i++) {
            Player.press(FIRE);
        }
        assertEquals(27, GameState.getHeroProgress().getEventIndex());
        assertEquals(gold + 10000, GameState.getGold());
    }
}
