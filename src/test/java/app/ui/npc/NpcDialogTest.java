/*
 * Plays a talk with the NPC at index 0 in town at story step 1. The dialog reaches state 1, and
 * FIRE shows a message that must be one of NpcDialog.tips. DOWN then FIRE closes it, leaving the
 * town screen on top.
 */
package app.ui.npc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.game.Emulator;
import app.game.Player;
import app.scene.TextNode;
import dkii.skill.GameState;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Emulator.class)
@Emulator.Game
public class NpcDialogTest {

    private static final int DOWN = -2, FIRE = -5;

    /**
     * Reads TextNode's private text field by reflection, because the test needs the exact string
     * shown.
     */
    private static String text(TextNode t) throws Exception {
        Field f = TextNode.class.getDeclaredField("text");
        f.setAccessible(true);
        return (String) f.get(t);
    }

    // Утер at the Совет: Диалог turns to a tip once his words are read; Отмена closes the dialogue
    @Test
    public void talkToUterForTipsThenLeave() throws Exception {
        Player.titleMenu();
        GameState.getHeroProgress().setEventIndex(1);
        Player.toTown(0, 4);
        Player.walkTo(0);
        Player.press(FIRE);
        NpcDialog d = (NpcDialog) Player.waitFor(NpcDialog.class);
        Player.pause(8);
        assertEquals(1, d.getState());
        Player.press(FIRE);
        String tip = text(NpcDialog.getMessageLabel(d));
        boolean known = false;
        for (int i = 0; i < NpcDialog.tips.length; i++) {
            // The shown text must equal one entry of tips exactly; otherwise the assertion message
            // prints it.
            known |= NpcDialog.tips[i].equals(tip);
        }
        assertTrue(tip, known);
        Player.press(DOWN);
        Player.press(FIRE);
        Player.pause(10);
        assertTrue(Player.top() instanceof dkii.town.TownScreen);
    }
}
