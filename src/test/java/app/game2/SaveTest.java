package app.game2;

import static org.junit.Assert.assertEquals;

import app.game.Emulator;
import app.game.Player;
import dkii.skill.GameState;
import dkii.world.WorldMapScreen;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Emulator.class)
@Emulator.Game
public class SaveTest {

    // leaving the town saves the hero: what changed in town is in the record, and a restart
    // (empty state, then the records loaded as LogoScreen does) continues from it
    @Test
    public void leavingTownSavesAndARestartContinuesFromTheSave() {
        Player.toTown(0, 5);
        GameState.addGold(1234);
        int gold = GameState.getGold();
        Player.walkToShop(5);
        Player.press(-5);
        Player.waitTop(WorldMapScreen.class);
        GameState.update();
        GameState.loadSystem();
        GameState.loadHero();
        GameState.setCurrentHero(0);
        assertEquals(gold, GameState.getGold());
        assertEquals(5, GameState.getLevel());
    }
}
