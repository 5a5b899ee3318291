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
        // read after addGold: the value the restart must see
        int gold = GameState.getGold();
        Player.walkToShop(5);
        Player.press(-5);
        Player.waitTop(WorldMapScreen.class);
        // reload only after the world map is on top, by which time leaving town has saved
        reload();
        assertEquals(gold, GameState.getGold());
        assertEquals(5, GameState.getLevel());
    }

    // the map left for a stage saves what changed on the map; the stage left for town
    // (Сист.меню, В город) saves what changed in the stage
    @Test
    public void leavingTheMapForAStageAndTheStageForTownSave() {
        Player.toTown(0, 5);
        GameState.getHeroProgress().setEventIndex(2);
        // opens stages until a second one is open, so STAGES[1] can be entered
        while (GameState.getHeroProgress().getUnlockedStages() <= 1) {
            GameState.getHeroProgress().advanceStage();
        }
        Player.walkToShop(5);
        Player.press(-5);
        Player.waitTop(WorldMapScreen.class);
        GameState.addGold(111);
        int gold = GameState.getGold();
        Player.walk(Player.find(dkii.world.StageMarker.class), Player.STAGES[1][0], Player.STAGES[1][1]);
        Player.press(-5);
        Player.opened(dkii.world.level.BossInfoScreen.class);
        Player.press(-5);
        Player.waitFor(StageScreen.class);
        Player.revealed();
        app.game.scene.LevelScene battle = (app.game.scene.LevelScene) Player.waitTop(app.game.scene.LevelScene.class);
        // reload right on entering the stage: the 111 from the map must be saved by now
        reload();
        assertEquals(gold, GameState.getGold());
        // the 222 goes unsaved until the stage is left for town
        GameState.addGold(222);
        Player.press(Player.RIGHT_SOFT);
        Player.opened(dkii.screen.MainMenu.class);
        Player.press(-3); // Сист.меню
        Player.press(-5);
        Player.opened(dkii.screen.OptionsScreen.class);
        // four presses of -2 to reach В город
        for (int i = 0; i < 4; i++) {
            Player.press(-2);
        }
        Player.press(-5); // В город
        Player.waitFor(TownScreen.class);
        Player.waitTop(dkii.town.TownScreen.class);
        reload();
        assertEquals(gold + 222, GameState.getGold());
    }

    // the map left back for town (Город) saves the hero
    @Test
    public void leavingTheMapForTownSaves() {
        Player.toTown(0, 5);
        Player.walkToShop(5);
        Player.press(-5);
        Player.waitTop(WorldMapScreen.class);
        GameState.addGold(333);
        int gold = GameState.getGold();
        Player.walk(Player.find(dkii.world.StageMarker.class), Player.STAGES[0][0], Player.STAGES[0][1]);
        Player.press(-5);
        Player.waitFor(TownScreen.class);
        Player.waitTop(dkii.town.TownScreen.class);
        reload();
        assertEquals(gold, GameState.getGold());
    }

    // a town story step saves when its dialogue ends: Совет at step 1 (Утер's talk) moves it to 2
    @Test
    public void aTownStoryDialogueStepSaves() {
        Player.toTown(0, 1);
        Player.walkToShop(0);
        Player.press(-5);
        Player.opened(dkii.screen.StoryScreen.class);
        for (int i = 0; i < 60 && Player.find(dkii.screen.StoryScreen.class) != null; i++) {
            Player.press(-5);
            Player.pause(2);
        }
        // the talk moved the level from 1 to 2; the reload must keep it
        assertEquals(2, GameState.getLevel());
        reload();
        assertEquals(2, GameState.getLevel());
    }

    // empty state, then the records loaded as LogoScreen loads them
    private static void reload() {
        GameState.update();
        // hero 0 is made current before the loads and again after, so both the loading and the
        // asserts use hero 0
        GameState.setCurrentHero(0);
        GameState.loadSystem();
        GameState.loadHero();
        GameState.setCurrentHero(0);
    }
}
