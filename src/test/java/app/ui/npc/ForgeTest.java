/*
 * Plays forging at the smithy. The equipped weapon goes from level 0 to 1 for its getMaxCost. Once
 * it has been raised to the last index of Unit.growthRates, a further forge leaves both its level
 * and the gold unchanged.
 */
package app.ui.npc;

import static org.junit.Assert.assertEquals;

import app.game.Emulator;
import app.game.Player;
import dkii.skill.GameState;
import dkii.skill.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Emulator.class)
@Emulator.Game
public class ForgeTest {

    private static final int RIGHT = -4, FIRE = -5;

    // forging the equipped weapon: level 0 always succeeds; at the top level the smith refuses
    @Test
    public void forgeTheWeaponUpOneLevelForItsPriceThenNotBeyondTheTop() {
        Player.toTown(0, 5);
        GameState.addGold(100000);
        Unit weapon = GameState.getEquippedItemAt(0);
        Player.openShop(2, 1); // Кузница, Ковка
        Player.opened(LeatherShopScreen.class);
        for (int i = 0; i < 4; i++) {
            Player.press(RIGHT); // across the backpack row into the equipment column
        }
        int gold = GameState.getGold();
        Player.press(FIRE);
        Player.pick(0); // Ковка
        Player.pause(5);
        assertEquals(1, weapon.getLevel());
        // getMaxCost is read after the forge, while the weapon is at level 1.
        assertEquals(gold - weapon.getMaxCost(), GameState.getGold());

        Player.press(Player.RIGHT_SOFT); // the pop-up
        Player.pause(3);
        // levelUp is called directly, so the top level is reached without paying for each step;
        // the last growthRates index counts as the top.
        while (weapon.getLevel() < Unit.growthRates.length - 1) {
            weapon.levelUp();
        }
        gold = GameState.getGold();
        Player.press(FIRE);
        Player.pick(0);
        Player.pause(5);
        assertEquals(Unit.growthRates.length - 1, weapon.getLevel());
        assertEquals(gold, GameState.getGold());
    }
}
