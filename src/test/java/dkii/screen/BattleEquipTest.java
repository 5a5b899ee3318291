package dkii.screen;

import static org.junit.Assert.assertEquals;

import app.game.Emulator;
import app.game.Player;
import app.game.scene.LevelScene;
import app.resource.MathUtil;
import dkii.skill.GameState;
import dkii.skill.HeroStats;
import dkii.skill.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Emulator.class)
@Emulator.Game
public class BattleEquipTest {

    private static final int RIGHT = -4, FIRE = -5;

    // in a stage, the menu key, Рюкзак, a better sword, Экип.: the hero in the fight strikes with
    // the new attack and wears the new weapon; the swap keeps his share of life and gives no experience
    @Test
    public void equippingFromTheBattleMenuRefreshesTheHero() {
        LevelScene level = Player.toStage(2, 1, 0);
        Player.waitTop(LevelScene.class);
        HeroStats stats = GameState.getCurrentInventory();
        // Four levels bring the hero to level 5, the level the sword needs.
        for (int i = 0; i < 4; i++) {
            stats.increaseLevel();
        }
        // refresh applies the new levels before the attack is read.
        stats.refresh();
        Unit sword = new Unit(1); // the Assassin's tier 1 weapon, level 5
        int page = GameState.getAbility(1).isDone() ? 1 : 0; // the page the bag opens on
        GameState.contains(page, 0).copyFrom(sword);
        app.game.scene.Unit hero = level.getPlayer();
        // The attack, the weapon value gain and the experience are read before the swap. The
        // expected attack is 'attack + gain'.
        long attack = hero.getAttack();
        long gain = sword.getValue(0) - GameState.getEquippedItemAt(0).getValue(0);
        int exp = hero.getProgress();
        // At half life, the swap must keep the hero at 50 percent even if his maximum changes.
        hero.setHealth(hero.getMaxHealth() / 2);

        Player.press(Player.RIGHT_SOFT);
        Player.opened(MainMenu.class);
        // RIGHT then FIRE opens the second entry, Рюкзак.
        Player.press(RIGHT);
        Player.press(FIRE);
        Player.opened(CraftingScreen.class);
        Player.press(FIRE);
        Player.pick(1); // Экип.
        Player.opened(GameScreen.class);

        // new Unit(1) has index 1, so the sword is now worn.
        assertEquals(1, GameState.getEquippedItemAt(0).getIndex());
        assertEquals(attack + gain, hero.getAttack());
        assertEquals(sword.getWeaponLook(), hero.getWeaponLook());
        assertEquals("no experience for a swap", exp, hero.getProgress());
        assertEquals(50, MathUtil.percent(hero.getHealth(), hero.getMaxHealth()));
    }
}
