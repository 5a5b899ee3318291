package app.game.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.game.Emulator;
import app.game.GameLoop;
import app.game.Player;
import app.game2.StoryEndScreen;
import dkii.battle.ui.BossAi;
import dkii.skill.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The story's cutscenes that end a stage: the boss of its last floor falls, then BossAi plays. */
@RunWith(Emulator.class)
@Emulator.Game
public class StoryStageTest {

    private static final int FIRE = -5;

    // event 16: the last boss of Лес 2's third level falls, the cutscene (16, 17) plays, the story
    // goes on to 18 and the hero is back on the world map with the stage cleared
    @Test
    public void theFirstBossCutsceneEndsTheForestStage() throws Exception {
        LevelScene level = Player.toStage(16, 3, 2);
        play(level);
        Player.waitFind(BossAi.class);
        // at most 100 presses, 3 frames apart; it stops as soon as the event index leaves 16
        for (int i = 0; i < 100 && GameState.getHeroProgress().getEventIndex() == 16; i++) {
            Player.press(FIRE);
            Player.pause(3);
        }
        assertEquals(18, GameState.getHeroProgress().getEventIndex());
        Player.waitTop(dkii.world.WorldMapScreen.class);
        assertEquals(3, GameState.getHeroProgress().getUnlockedLevel(3));
    }

    // event 77: the last stage (Хаос 1, the third level); its first boss brings the talk 77..80, the
    // last one's fall and the countdown back to the map the last cutscenes 81..89, then the ending's
    // five pages lead to the title, with the next difficulty unlocked
    @Test
    public void theLastStageEndsTheStory() throws Exception {
        LevelScene level = Player.toStage(77, 13, 2);
        for (int i = 1; i < 80; i++) { // a hero of the stage's monsters' level, that his blows land
            GameState.getCurrentInventory().increaseLevel();
        }
        // refresh once, after all 79 raises
        GameState.getCurrentInventory().refresh();
        play(level);
        Player.waitFind(BossAi.class);
        // stops when StoryEndScreen appears, or after 200 presses
        for (int i = 0; i < 200 && Player.find(StoryEndScreen.class) == null; i++) {
            Player.press(FIRE);
            Player.pause(3);
        }
        assertEquals(90, GameState.getHeroProgress().getEventIndex());
        Player.revealed();
        // the loop leaves once the scene is no longer StoryEndScreen, or after 100 presses
        for (int i = 0; i < 100 && Player.scene() instanceof StoryEndScreen; i++) { // Прод. as each page shows
            Player.press(FIRE);
            Player.pause(10);
        }
        Player.waitFor(app.game2.CoverScreen.class);
        assertEquals(1, GameState.getMaxDifficulty());
    }

    // the stage's three floors, room by room to each floor's boss (the game's clock three times as fast)
    private static void play(LevelScene level) throws Exception {
        Player.waitTop(LevelScene.class);
        GameLoop.getInstance().setFrameDelay(20);
        for (int floor = 1; floor <= 3; floor++) {
            Player.toBossRoom(level);
            Player.clearRoom(level);
            if (floor < 3) {
                Player.waitFind(app.timer.ExitCountdown.class);
                Player.pause(40);
                Player.revealed();
                Player.waitTop(LevelScene.class);
            }
        }
        // the normal delay of 60 again: what follows play() runs at the usual pace
        GameLoop.getInstance().setFrameDelay(60);
    }
}
