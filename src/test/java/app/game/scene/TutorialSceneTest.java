/*
 * Drives a new game's tutorial to its end with one loop of at most 1500 passes, where each pass
 * reads the top screen, the arrow cursor and the hero and sends one input: the right soft key
 * closes the attribute menu, other screens on top or a missing hero are waited out, the cursor's
 * step picks the practice key, a living monster is chased and struck once the menu was seen, and
 * anything else gets FIRE to page on. The test then asks that the menu showed, that town comes up
 * and that isUnlocked turns true.
 */
package app.game.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.game.Emulator;
import app.game.Player;
import app.scene.Group;
import app.scene.Node;
import dkii.screen.MainMenu;
import dkii.skill.GameState;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Emulator.class)
@Emulator.Game
public class TutorialSceneTest {

    private static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

    // the arrow cursor over the hero during the key practice
    private static FloatingLabel cursor(TutorialScene t) {
        Group layer = t.getMessageLayer();
        // The null check on the layer ends the search at once; the first FloatingLabel found is
        // returned, or null when there is none.
        for (int i = 0; layer != null && i < layer.childCount(); i++) {
            if (layer.getChild(i) instanceof FloatingLabel) {
                return (FloatingLabel) layer.getChild(i);
            }
        }
        return null;
    }

    @Test
    public void theTutorialPlaysItsWholeScriptAndEndsInTownMarkedDone() {
        TutorialScene t = Player.newGame(0);
        assertTrue(!GameState.isUnlocked());
        boolean menuSeen = false;
        // Indexed by the cursor's sequence: step 0 holds LEFT for 14 frames, step 3 holds UP.
        int[] practice = {LEFT, RIGHT, DOWN, UP};
        // The pass limit stops a stuck script; the asserts after the loop then fail.
        for (int i = 0; i < 1500 && !(Player.scene() instanceof app.game2.TownScreen); i++) {
            Node top = Player.top();
            FloatingLabel cursor = cursor(t);
            Unit hero = t.getPlayer();
            if (top instanceof MainMenu) {
                // the attribute menu after the level-up
                menuSeen = true;
                // The menu follows the level-up, so the level has gone from 1 to 2.
                assertEquals(2, GameState.getCurrentInventory().getLevel());
                Player.press(Player.RIGHT_SOFT);
                Player.pause(5);
            } else if (top != t || hero == null) {
                // Another screen over the scene, or no hero yet: only wait.
                Player.pause(2);
            } else if (cursor != null && cursor.isVisible()) {
                int seq = cursor.getSequence();
                if (seq < 4) {
                    Player.hold(practice[seq], 14);
                } else if (seq == 4) {
                    // the practice's attack; the letterbox closes once the hero stands still
                    Player.hold(FIRE, 2);
                    Player.pause(30);
                } else {
                    // the first skill, on key 9
                    assertEquals(0, GameState.getQuickSkill(0).getIndex());
                    Player.press('9');
                }
            } else if (menuSeen && aliveSkeleton(t) != null) {
                Monster m = aliveSkeleton(t);
                // Lines up first within 6 pixels vertically, then within 40 horizontally, then
                // attacks: a monster 20 pixels above the hero gets UP held for 2 frames.
                if (Math.abs(m.getY() - hero.getY()) > 6) {
                    Player.hold(m.getY() < hero.getY() ? UP : DOWN, 2);
                } else if (Math.abs(m.getX() - hero.getX()) > 40) {
                    Player.hold(m.getX() < hero.getX() ? LEFT : RIGHT, 2);
                } else {
                    Player.hold(FIRE, 8);
                }
            } else {
                Player.press(FIRE);
            }
        }
        assertTrue("the attribute menu showed", menuSeen);
        Player.waitFor(dkii.town.TownScreen.class);
        assertTrue("the tutorial is marked done", GameState.isUnlocked());
    }

    /**
     * The first monster still alive in the scene's list, or null when the list is empty or all
     * have fallen.
     */
    private static Monster aliveSkeleton(TutorialScene t) {
        Vector all = t.getMonsterList();
        for (int i = 0; i < all.size(); i++) {
            Monster m = (Monster) all.elementAt(i);
            if (m.isAlive()) {
                return m;
            }
        }
        return null;
    }
}
