/*
 * Runs each of the six bosses in its stage's goal room by calling StageScreen.update directly.
 * worldOf finds the stage whose first level ends its monster list with the boss id. goalRoom
 * starts that stage, reads the private puzzle and goal fields by reflection, sets the cursor
 * beside the goal and moves it in, sets entryDir, reloads, and updates until the level is on top
 * again. The test then runs up to 20000 frames with the hero's health refilled each frame. It
 * records which attack sequences lowered health, which effect classes appeared, and whether the
 * hero was silenced.
 */
package game.enemy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.game.Emulator;
import app.game.Player;
import app.game.scene.LevelScene;
import app.game.scene.Monster;
import app.game.scene.MonsterVariant;
import app.game.scene.PuzzleLevel;
import app.game.scene.Unit;
import app.game2.StageScreen;
import app.geom.Point;
import app.scene.Group;
import dkii.e.effect.StoneEffect;
import dkii.e.effect.boss.AttackFlashEffect;
import dkii.e.effect.boss.BlackDcEffect;
import dkii.e.effect.boss.BossDeathEffect;
import dkii.e.effect.boss.BossFiveSwarm;
import dkii.e.effect.boss.BossFourEffect;
import dkii.e.effect.boss.BossSixSplit;
import dkii.e.effect.boss.BossSpark;
import dkii.e.effect.boss.BossThreeEffect;
import dkii.e.effect.boss.BzmaxEffect;
import dkii.e.effect.boss.SpreadShotEffect;
import dkii.skill.GameData;
import dkii.skill.GameState;
import dkii.world.StageSprite;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The six bosses in the goal rooms of their stages, without the game's thread. */
@RunWith(Emulator.class)
public class BossTest {

    /**
     * goalRoom assigns this field and the test drives it, so goalRoom must run before each boss's
     * update loop.
     */
    private StageScreen stage;

    // the first stage of the world map whose monster list ends with the boss
    private static int worldOf(int boss) {
        // Stages 1 to 13 are checked and stage 0 is skipped. The method returns -1 when no stage
        // matches, and goalRoom asserts against that.
        for (int w = 1; w < 14; w++) {
            // Only each stage's first level, stageLevels[w][0], is examined.
            byte[] slots = GameData.battles[StageSprite.stageLevels[w][0]].monsters;
            if (slots[slots.length - 1] == boss) {
                return w;
            }
        }
        return -1;
    }

    private static Object field(Class c, Object o, String name) throws Exception {
        // getDeclaredField looks only at class c itself, so the field must be declared there and
        // not inherited.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    // the first stage with the boss started as the world map starts it, and the hero let in through the
    // goal room's only gate (the floor's cursor put next to the goal room): the stage fills that room
    private LevelScene goalRoom(int boss) throws Exception {
        Player.load();
        int world = worldOf(boss);
        assertTrue("no stage has boss " + boss, world > 0);
        GameState.setCurrentHero(0);
        GameState.setDifficulty(0);
        // Hero 0 and difficulty 0 are fixed so every boss runs under the same conditions.
        stage = new StageScreen(world, 0);
        stage.setBounds(0, 0, 240, 320);
        stage.onStart();
        LevelScene level = (LevelScene) stage.lastChild();
        PuzzleLevel floor = (PuzzleLevel) field(LevelScene.class, level, "puzzle");
        Point goal = (Point) field(PuzzleLevel.class, floor, "goal");
        // The goal cell's layer-0 value selects its exit direction. Indexes into dx/dy mean 0 up,
        // 1 down, 2 left, 3 right.
        int exit = MonsterVariant.slots[floor.getLevel().getLayer(0).getCell(goal.x, goal.y)][0];
        int[] dx = {0, 0, -1, 1};
        int[] dy = {-1, 1, 0, 0};
        floor.getCursor().x = goal.x + dx[exit];
        floor.getCursor().y = goal.y + dy[exit];
        // exit ^ 1 swaps 0 with 1 and 2 with 3, giving the opposite direction. For exit 2 the
        // cursor sits at goal.x - 1 and moves in direction 3, onto the goal.
        floor.moveCursor(exit ^ 1);
        Field entry = LevelScene.class.getDeclaredField("entryDir");
        entry.setAccessible(true);
        // entryDir is set to the same direction used for the move before reloadStage.
        entry.setInt(level, exit ^ 1);
        level.reloadStage(exit ^ 1);
        // The stage is updated up to 200 times until the level is its last child again.
        for (int i = 0; i < 200 && stage.lastChild() != level; i++) {
            stage.update();
        }
        assertTrue(floor.isAtGoal());
        return level;
    }

    /**
     * Only direct children are examined, and each class is recorded once.
     */
    private static void collect(Group layer, Vector seen) {
        for (int i = 0; i < layer.childCount(); i++) {
            Class c = layer.getChild(i).getClass();
            if (!seen.contains(c)) {
                seen.addElement(c);
            }
        }
    }

    @Test
    public void eachBossAppearsInItsStagesGoalRoomAndHitsTheHeroWithItsAttacks() throws Exception {
        Class[] bosses = {SpawnerTurret.class, SpreadShooter.class, ShooterWave.class, SwarmBoss.class,
                HomingBoss.class, BossGolem.class};
        Class[][] effects = {{AttackFlashEffect.class, BlackDcEffect.class, StoneEffect.class},
                {AttackFlashEffect.class, SpreadShotEffect.class}, {AttackFlashEffect.class, BossThreeEffect.class},
                {BossSpark.class, BossFourEffect.class}, {AttackFlashEffect.class, BossDeathEffect.class, BossFiveSwarm.class},
                {AttackFlashEffect.class, BossSixSplit.class, BzmaxEffect.class, StoneEffect.class}};
        // the attack sequences that hurt the hero (the golem's jump ends in its slam, sequence 7)
        int[][] hurting = {{2, 5}, {2}, {2, 5}, {2, 5}, {2, 5}, {2, 5, 7}};
        for (int b = 0; b < bosses.length; b++) {
            // Boss ids 18 to 23 follow the order of the bosses array.
            LevelScene level = goalRoom(18 + b);
            Vector all = level.getMonsterList();
            assertEquals(1, all.size());
            Monster boss = (Monster) all.elementAt(0);
            assertEquals(bosses[b], boss.getClass());
            assertTrue(boss.isChampion());
            Unit hero = level.getPlayer();
            Vector seen = new Vector();
            boolean[] hurt = new boolean[8];
            boolean silenced = false;
            int attack = -1;
            for (int i = 0; i < 20000; i++) {
                // Silence is required only for b == 1; every other boss starts with done set from
                // true.
                boolean done = silenced || b != 1;
                for (int j = 0; j < hurting[b].length; j++) {
                    done &= hurt[hurting[b][j]];
                }
                for (int j = 0; j < effects[b].length; j++) {
                    done &= seen.contains(effects[b][j]);
                }
                if (done) {
                    break;
                }
                // Health is refilled before each update, so any loss after the update comes from
                // this frame and the hero does not die.
                hero.setHealth(hero.getMaxHealth());
                stage.update();
                // Sequences 0, 1, 3 and 4 are not counted as attacks. attack keeps the last
                // counted value, so damage landing in a later frame is still credited to it.
                if (boss.getSequence() >= 2 && boss.getSequence() != 3 && boss.getSequence() != 4) {
                    attack = boss.getSequence();
                }
                // Requiring attack >= 0 ignores any damage taken before the boss's first counted
                // attack.
                if (hero.getHealth() < hero.getMaxHealth() && attack >= 0) {
                    hurt[attack] = true;
                }
                silenced |= hero.getSilence() > 0;
                collect(level.getMonsters(), seen);
                collect(level.getMessageLayer(), seen);
                collect(level.getEffects(), seen);
            }
            for (int j = 0; j < effects[b].length; j++) {
                // Each message names the boss and the missing effect, so a failure shows which one
                // did not appear.
                assertTrue(bosses[b].getName() + ": " + effects[b][j].getName(), seen.contains(effects[b][j]));
            }
            for (int j = 0; j < hurting[b].length; j++) {
                assertTrue(bosses[b].getName() + " hurts with sequence " + hurting[b][j], hurt[hurting[b][j]]);
            }
            assertTrue("the ice boss silences the hero", silenced || b != 1);
        }
    }
}
