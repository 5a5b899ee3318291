/*
 * Runs story events 6 and 42 for each of three heroes on difficulty 2 and checks the weapon each
 * event puts in the bag. Each event runs through a BattleScreen placed in a new Scene. The test
 * restores difficulty 0 at the end.
 */
package dkii.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.game.Emulator;
import app.game.Player;
import app.scene.Scene;
import dkii.skill.GameState;
import dkii.skill.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Emulator.class)
public class StoryRewardTest {

    @Test
    public void theWeaponRewardsOfEvents6And42ComeFromTheDifficultysGroup() {
        Player.load();
        GameState.setDifficulty(2);
        for (int c = 0; c < 3; c++) {
            GameState.setCurrentHero(c);
            int[] events = {6, 42};
            int[] tiers = {1, 3};
            for (int e = 0; e < 2; e++) {
                Scene scene = new Scene();
                BattleScreen talk = new BattleScreen(events[e]);
                scene.addChild(talk);
                talk.applyEvent(events[e]);
                // the class's weapon of that tier in group 2, with three affixes, into the bag
                Unit reward = GameState.contains(0, e);
                // 360 is the start of group 2 (180 per group), 9·c picks the class and the tier is
                // added: for c = 1 and event 42 this gives 360 + 9 + 3 = 372.
                assertEquals(360 + 9 * c + tiers[e], reward.getIndex());
                for (int i = 0; i < 3; i++) {
                    assertFalse(reward.getSlot(i).isEmpty());
                }
                // Each applied event moves the story on to the next event index.
                assertEquals(events[e] + 1, GameState.getHeroProgress().getEventIndex());
            }
        }
        GameState.setDifficulty(0);
    }
}
