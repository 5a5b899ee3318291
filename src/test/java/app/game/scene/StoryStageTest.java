package app.game.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.game.Emulator;
import app.game.GameLoop;
import app.game.Player;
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
        for (int i = 0; i < 100 && GameState.getHeroProgress().getStage() == 16; i++) {
            Player.press(FIRE);
            Player.pause(3);
        }
        assertEquals(18, GameState.getHeroProgress().getStage());
        Player.waitTop(dkii.world.WorldMapScreen.class);
        assertEquals(3, GameState.getHeroProgress().getUnlockedLevel(3));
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
        GameLoop.getInstance().setFrameDelay(60);
    }
}
