/*
 * Tests the warehouse shared between heroes. Hero 0 stores the first bag item with Хран. Hero 2
 * then opens the same warehouse and takes it out with Забр., so the item moves from one hero's bag
 * to the other's.
 */
package app.ui.npc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.game.Emulator;
import app.game.Player;
import dkii.screen.ItemMenu;
import dkii.skill.GameState;
import dkii.skill.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Emulator.class)
@Emulator.Game
public class StoreScreenTest {

    private static final int UP = -1, FIRE = -5;

    /**
     * Opens the warehouse for a hero: title menu, story step 1, town, the NPC at index 1, then
     * FIRE through the dialogue. The StoreScreen is the last child of the town's parent.
     */
    private static StoreScreen warehouse(int hero) {
        Player.titleMenu();
        GameState.setCurrentHero(hero);
        GameState.getHeroProgress().setEventIndex(1);
        Player.toTown(hero, 4);
        Player.walkTo(1);
        Player.press(FIRE);
        Player.waitFor(NpcDialog.class);
        Player.pause(8);
        Player.press(FIRE);
        Player.pause(10);
        StoreScreen s = (StoreScreen) Player.town().getParent().lastChild();
        Player.pause(10);
        return s;
    }

    // Хран. puts the first bag item into the warehouse; another hero takes it out with Забр.
    @Test
    public void putABagItemInThenAnotherHeroTakesItOut() {
        Player.titleMenu();
        GameState.setCurrentHero(0);
        // A generated weapon is equipped before the name of whatever bag slot (0, 0) holds is
        // read.
        Unit weapon = Unit.generateTwoSlots(0);
        GameState.equipItem(weapon);
        String name = GameState.contains(0, 0).getName();
        warehouse(0);
        Player.press(FIRE);
        Player.waitFor(ItemMenu.class);
        Player.press(FIRE);
        Player.pause(3);
        assertTrue(GameState.contains(0, 0).isEmpty());
        assertEquals(name, GameState.getItem(0).getName());

        warehouse(2);
        // Six UP presses bring the cursor to the warehouse slot that holds the stored item.
        for (int i = 0; i < 6; i++) {
            Player.press(UP);
        }
        Player.press(FIRE);
        Player.waitFor(ItemMenu.class);
        Player.press(FIRE);
        Player.pause(3);
        assertTrue(GameState.getItem(0).isEmpty());
        assertEquals(name, GameState.contains(0, 0).getName());
        // The item now sits in hero 2's bag, and hero 2 is still the current hero.
        assertEquals(2, GameState.getCurrentHero());
    }
}
