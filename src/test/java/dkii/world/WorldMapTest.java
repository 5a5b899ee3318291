package dkii.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.game.Emulator;
import app.game.Player;
import app.game2.LoadingScreen;
import app.game2.TownScreen;
import app.scene.Label;
import app.scene.Node;
import dkii.skill.GameState;
import dkii.world.level.BossInfoScreen;
import dkii.world.level.LevelListMenu;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Emulator.class)
@Emulator.Game
public class WorldMapTest {

    private static final int DOWN = -2, FIRE = -5;

    // В бой leads to the map; a stage's info lists its levels and boss, a locked level does not
    // start, Назад closes it, and Город leads back to town
    @Test
    public void walkTheMapToAStagesInfoThenBackToTown() {
        Player.toTown(0, 4);
        GameState.getHeroProgress().advanceStage();
        GameState.getHeroProgress().advanceStage();
        GameState.getHeroProgress().advanceStage(); // stages 1..3 open
        Player.walkToShop(5);
        Player.press(FIRE);
        Player.waitTop(WorldMapScreen.class);
        assertEquals(5, GameState.getLevel()); // the first visit moves the town story on
        Node marker = Player.find(StageMarker.class);
        Player.walk(marker, 69, 151); // stage 3, Лес 2: three levels
        Player.press(FIRE);
        BossInfoScreen info = (BossInfoScreen) Player.opened(BossInfoScreen.class);
        LevelListMenu list = (LevelListMenu) Player.find(LevelListMenu.class);
        // The list starts with level name 2 and its third entry is name 4, so stage 3 uses names 2
        // to 4.
        assertEquals(StageSprite.levelNames[2], list.getChild(0).toString());
        assertEquals(StageSprite.levelNames[4], list.getChild(2).toString());
        // Both labels can sit in nested groups, so the search goes down through them.
        assertTrue(labelStartingWith(info, "BOSS: ") && labelStartingWith(info, "LV: "));
        Player.press(DOWN);
        Player.press(FIRE); // level 2 is locked
        Player.pause(3);
        // No LoadingScreen after the pause means the locked level did not start.
        assertTrue(!(Player.top() instanceof LoadingScreen));
        Player.press(Player.RIGHT_SOFT);
        Player.waitTop(WorldMapScreen.class);

        Player.walk(marker, 110, 240); // Город
        Player.press(FIRE);
        Player.waitTop(dkii.town.TownScreen.class);
        // The screen on top is this package's TownScreen, while the scene is the app.game2 one.
        assertTrue(Player.scene() instanceof TownScreen);
    }

    // the right soft key on the map opens the main menu: the character sheet opens and closes
    // over the map, Назад closes the menu, and the map takes the arrows again
    @Test
    public void theMainMenuOnTheMapShowsTheCharacterSheetAndGoesBack() {
        Player.toTown(0, 5);
        Player.walkToShop(5);
        Player.press(FIRE);
        Player.waitTop(WorldMapScreen.class);
        Player.press(Player.RIGHT_SOFT);
        Player.opened(dkii.screen.MainMenu.class);
        Player.press(FIRE); // Персонаж
        Player.opened(dkii.screen.ProfileScreen.class);
        Player.press(Player.RIGHT_SOFT);
        Player.waitTop(WorldMapScreen.class);
        Player.press(Player.RIGHT_SOFT);
        Player.opened(dkii.screen.MainMenu.class);
        Player.press(Player.RIGHT_SOFT); // Назад
        Player.waitTop(WorldMapScreen.class);
        Node marker = Player.find(StageMarker.class);
        int x = marker.getX();
        // -4 is RIGHT. A move of 8 shows the map takes the arrows again after the menu closes.
        Player.press(-4);
        assertEquals(x + 8, marker.getX());
    }

    /**
     * Depth-first search for a label whose text starts with the given text.
     */
    private static boolean labelStartingWith(app.scene.Group g, String text) {
        for (int i = 0; i < g.childCount(); i++) {
            Node n = g.getChild(i);
            if (n instanceof Label && ((Label) n).getText().startsWith(text)) {
                return true;
            }
            if (n instanceof app.scene.Group && labelStartingWith((app.scene.Group) n, text)) {
                return true;
            }
        }
        return false;
    }
}
