/*
 * Plays enchanting the equipped weapon in the shop's CharmScreen. Four RIGHT presses reach the
 * weapon, and FIRE then Чары pays its getCost. Each of the four revealed stats must match the
 * bonus the inventory now reports.
 */
package app.ui.npc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.game.Emulator;
import app.game.Player;
import dkii.skill.GameState;
import dkii.skill.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Emulator.class)
@Emulator.Game
public class CharmTest {

    private static final int RIGHT = -4, FIRE = -5;

    // enchanting the equipped weapon reveals its hidden bonuses, which the hero gains at once
    @Test
    public void enchantTheWeaponRevealsItsBonusesForItsPrice() {
        Player.toTown(0, 5);
        GameState.addGold(100000);
        Unit weapon = GameState.getEquippedItemAt(0);
        Player.openShop(3, 1); // Магазин, Налож.чар
        Player.opened(CharmScreen.class);
        // Four steps right move the cursor onto the equipped weapon.
        for (int i = 0; i < 4; i++) {
            Player.press(RIGHT);
        }
        int gold = GameState.getGold();
        Player.press(FIRE);
        Player.pick(0); // Чары
        Player.pause(5);
        assertTrue(weapon.isRevealed());
        assertEquals(gold - weapon.getCost(), GameState.getGold());
        int sum = 0;
        for (int s = 0; s < 4; s++) {
            sum += weapon.getRevealedStat(s);
            assertEquals(weapon.getRevealedStat(s), GameState.getCurrentInventory().getItemBonus(s));
        }
        // A positive sum shows that at least one bonus was actually gained, rather than four zeros
        // that would match trivially.
        assertTrue(sum > 0);
    }
}
