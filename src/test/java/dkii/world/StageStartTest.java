/*
 * Checks the world map's challenge-floor picker and the start of a stage. The test opens stage 1
 * and records a best score of 25, enters the map through shop 5, and moves the StageMarker to two
 * map points. It then checks the floor number shown and the screens that open. floorLabel searches
 * a group tree depth-first for the first Label whose text starts with a digit, and returns null if
 * there is none.
 */
package dkii.world;

import static org.junit.Assert.assertEquals;

import app.game.Emulator;
import app.game.Player;
import app.game2.StageScreen;
import app.scene.Label;
import app.scene.Node;
import dkii.skill.GameState;
import dkii.world.level.BossInfoScreen;
import dkii.world.level.LevelSelectScreen;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Emulator.class)
@Emulator.Game
public class StageStartTest {

    private static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

    // the island's challenge floors go ±1 and ±10 up to the best floor reached; Назад closes it,
    // and the first level of stage 1 starts the battle
    @Test
    public void pickAChallengeFloorThenStartAStagesFirstLevel() {
        Player.toTown(0, 5);
        GameState.getHeroProgress().advanceStage(); // stage 1 open
        // With a best of 25, the picker caps floors at 26.
        GameState.updateBestScore(25);
        Player.walkToShop(5);
        Player.press(FIRE);
        Player.waitTop(WorldMapScreen.class);
        Node marker = Player.find(StageMarker.class);
        Player.walk(marker, 20, 248); // Остров
        Player.press(FIRE);
        LevelSelectScreen floors = (LevelSelectScreen) Player.opened(LevelSelectScreen.class);
        Player.press(DOWN);
        Player.press(DOWN);
        // DOWN adds 10, so three presses from floor 1 give 11, 21, then 31, which is cut to 26.
        Player.press(DOWN); // 1, 11, 21, capped at 26
        assertEquals("26", floorLabel(floors));
        Player.press(UP);
        Player.press(LEFT);
        // UP takes 26 to 16 and LEFT takes 16 to 15.
        assertEquals("15", floorLabel(floors));
        Player.press(RIGHT);
        // RIGHT_SOFT closes the picker and returns to the map.
        Player.press(Player.RIGHT_SOFT);
        Player.waitTop(WorldMapScreen.class);

        Player.walk(marker, 119, 219); // stage 1, Пещеры
        Player.press(FIRE);
        Player.opened(BossInfoScreen.class);
        Player.press(FIRE);
        Player.waitFor(StageScreen.class);
    }

    private static String floorLabel(app.scene.Group g) {
        for (int i = 0; i < g.childCount(); i++) {
            Node n = g.getChild(i);
            // The length check keeps charAt(0) from throwing on an empty label.
            if (n instanceof Label && ((Label) n).getText().length() > 0 && Character.isDigit(((Label) n).getText().charAt(0))) {
                return ((Label) n).getText();
            }
            if (n instanceof app.scene.Group) {
                String s = floorLabel((app.scene.Group) n);
                // A null from a subgroup means that branch had no match, so the scan goes on
                // through the remaining siblings.
                if (s != null) {
                    return s;
                }
            }
        }
        return null;
    }
}
