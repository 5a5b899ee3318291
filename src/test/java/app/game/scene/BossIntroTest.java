package app.game.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.game.Emulator;
import app.game.Player;
import dkii.screen.BattleScreen;
import dkii.skill.GameData;
import dkii.skill.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Emulator.class)
@Emulator.Game
public class BossIntroTest {

    private static final int FIRE = -5;

    // the boss as the stage puts it in its goal room (LevelScene.initEnemies)
    private static Monster boss(LevelScene level) {
        // The boss is the last entry in the stage's monster list.
        byte[] slots = GameData.battles[level.getStage()].monsters;
        int id = slots[slots.length - 1];
        int lv = level.getMaxMonsterLevel();
        Monster m = Monster.create(level, id, 0);
        // Base and step are scaled by 10000, the level is given for both bounds, and only the
        // first value of each curve is used.
        m.init(lv, Monster.computeCurve(GameData.monsterValues[id].hpBase * 10000, GameData.monsterValues[id].hpStep * 10000, lv, lv)[0],
                Monster.computeLinearCurve(GameData.monsterValues[id].attackBase * 10000, GameData.monsterValues[id].attackStep * 10000, lv, lv)[0],
                Monster.computeFlatCurve(GameData.monsterValues[id].defenseBase * 10000, GameData.monsterValues[id].defenseStep * 10000, lv, lv)[0]);
        // The boss is placed three quarters across the room, at half its height.
        m.setPosition(level.getMonsters().getWidth() * 3 / 4, level.getMonsters().getHeight() >> 1);
        return m;
    }

    // story event 11 sends the hero to the third stage of world 3 (Лес 2): there its boss opens
    // the boss's dialogue as it comes out; paging through it with FIRE moves the story on
    @Test
    public void theBossOfTheStoryStageOpensItsIntroDialogue() {
        LevelScene level = Player.toStage(11, 3, 2);
        Player.waitTop(LevelScene.class);
        // The story's third stage of world 3 is stage index 4.
        assertEquals(4, level.getStage());
        level.getMonsters().addChild(boss(level));
        BattleScreen intro = (BattleScreen) Player.waitTop(BattleScreen.class);
        // At most 30 FIRE presses page through the dialogue, stopping once it leaves the top.
        for (int i = 0; i < 30 && Player.top() == intro; i++) {
            Player.press(FIRE);
        }
        assertTrue("the story moves on", GameState.getHeroProgress().getEventIndex() > 11);
        Player.waitTop(LevelScene.class);
    }
}
