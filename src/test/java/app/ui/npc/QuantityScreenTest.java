/*
 * Drives QuantityScreen directly in a bare Scene, feeding key events through contains. Starting
 * from 1000 gold, potions cost 20 each and the chosen quantity stops at the cap. With too little
 * gold a message appears and nothing is bought.
 */
package app.ui.npc;

import static org.junit.Assert.assertEquals;

import app.game.Emulator;
import app.game.Player;
import app.scene.Scene;
import dkii.skill.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Emulator.class)
public class QuantityScreenTest {

    @Test
    public void potionsCostTwentyEachUpToTheCapAndOnlyWithTheGold() {
        Player.load();
        GameState.setPotions(4);
        // DOWN (held) picks as many as the cap allows, FIRE pays
        Scene scene = new Scene();
        scene.addChild(new QuantityScreen());
        scene.contains(2, 2);
        scene.contains(1, 16);
        // From 4 potions the cap lets 6 more be bought, reaching 10, for 6 x 20 = 120 gold.
        assertEquals(10, GameState.getPotions());
        assertEquals(1000 - 6 * 20, GameState.getGold());

        GameState.setPotions(0);
        GameState.spendGold(GameState.getGold() - 199);
        scene = new Scene();
        scene.addChild(new QuantityScreen());
        scene.contains(2, 2);
        scene.contains(1, 16);
        assertEquals(0, GameState.getPotions());
        // Filling up to the cap from 0 would cost 10 x 20 = 200, one more than the 199 held, so
        // nothing is bought.
        assertEquals(199, GameState.getGold());
        // a key closes the message; UP back to none, RIGHT adds one at a time
        scene.contains(1, 16);
        scene.update();
        scene.update();
        scene.contains(2, 1);
        scene.contains(2, 8);
        scene.contains(2, 8);
        scene.contains(1, 16);
        assertEquals(2, GameState.getPotions());
        // Two potions at 20 each take 199 down to 159.
        assertEquals(159, GameState.getGold());
    }
}
