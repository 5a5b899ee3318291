package app.game.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.game.Emulator;
import app.game.Player;
import app.game2.StageScreen;
import dkii.battle.objects.Gate;
import dkii.screen.BattleScreen;
import dkii.skill.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Emulator.class)
@Emulator.Game
public class LevelSceneTest {

    private static final int FIRE = -5;
    private static final int MAP = javax.microedition.lcdui.Canvas.KEY_NUM7;

    // the world map's first stage at story event 1: the stage's music, then its intro dialogue,
    // which moves the story on; then the stage takes the keys
    @Test
    public void enterTheFirstStageWithItsMusicAndIntro() throws Exception {
        LevelScene level = Player.toStage(1, 1, 0);
        java.lang.reflect.Field f = app.resource.MusicPlayer.class.getDeclaredField("current");
        f.setAccessible(true);
        assertEquals("/res/music_dx.mid", f.get(null));
        BattleScreen intro = (BattleScreen) Player.waitTop(BattleScreen.class);
        for (int i = 0; i < 20 && Player.top() == intro; i++) {
            Player.press(FIRE);
        }
        assertEquals(2, GameState.getHeroProgress().getStage());
        Player.waitTop(LevelScene.class);
        System.out.println("top " + Player.top() + " " + level.getPlayer().getX());
        Player.hold(-4, 10);
        System.out.println("top " + Player.top() + " " + level.getPlayer().getX());
    }

    // the start room's gates stand open: through one into a room of monsters, whose gates stay shut
    // until the last of them falls; then on through a gate. Key 7 shows the floor's map and hides it
    @Test
    public void clearARoomThenWalkThroughItsGateAndShowTheFloorMap() {
        LevelScene level = Player.toStage(2, 1, 0);
        Player.waitTop(LevelScene.class);
        Player.press(MAP);
        dkii.battle.ui.ModeMenu map = (dkii.battle.ui.ModeMenu) Player.waitTop(dkii.battle.ui.ModeMenu.class);
        assertTrue(Player.find(PuzzleLevel.class) != null);
        assertTrue(text(map, "\u0418\u0433po\u043a") && text(map, "BOSS") && text(map, "\u042d\u043b\u0438\u0442a"));
        Player.press(MAP);
        Player.waitTop(LevelScene.class);

        PuzzleLevel floor = Player.floor(level);
        app.geom.Point room = new app.geom.Point(floor.getCursor().x, floor.getCursor().y);
        Player.throughGate(level, Player.gates(level)[0]);
        assertTrue(floor.getCursor().x != room.x || floor.getCursor().y != room.y);
        assertTrue(level.getMonsterList().size() > 0);
        Gate shut = Player.gates(level)[0];
        Player.walkHero(level, shut.getX() + (shut.getWidth() >> 1), shut.getY() + (shut.getHeight() >> 1));
        Player.pause(3);
        assertTrue(!shut.isPlayerInside());

        Player.clearRoom(level);
        room = new app.geom.Point(floor.getCursor().x, floor.getCursor().y);
        Player.throughGate(level, Player.gates(level)[0]);
        assertTrue(floor.getCursor().x != room.x || floor.getCursor().y != room.y);
    }

    // the boss of the first floor falls: a countdown, then the next floor; the last floor's boss
    // ends the stage: back to the world map, with the stage's next level open
    @Test
    public void killTheBossesToTheNextFloorThenClearTheStage() throws Exception {
        LevelScene level = Player.toStage(2, 3, 0);
        Player.waitTop(LevelScene.class);
        long start = System.currentTimeMillis();
        int[] widths = {3, 5, 6};
        for (int floor = 1; floor <= 3; floor++) {
            assertEquals(widths[floor - 1], Player.floor(level).getLevel().getWidth());
            Player.toBossRoom(level);
            System.out.println("floor " + floor + " boss room at " + (System.currentTimeMillis() - start));
            Player.clearRoom(level);
            if (floor < 3) {
                Player.waitFor(app.timer.ExitCountdown.class);
                Player.pause(100);
                Player.revealed();
                Player.waitTop(LevelScene.class);
            }
        }
        Player.waitFor(app.timer.DeathCountdown.class);
        Player.waitTop(dkii.world.WorldMapScreen.class);
        assertEquals(1, GameState.getHeroProgress().getUnlockedLevel(3));
        System.out.println("done at " + (System.currentTimeMillis() - start));
    }

    private static boolean text(app.scene.Group g, String text) {
        for (int i = 0; i < g.childCount(); i++) {
            app.scene.Node n = g.getChild(i);
            if (n instanceof app.scene.Label && ((app.scene.Label) n).getText().equals(text)) {
                return true;
            }
            if (n instanceof app.scene.Group && text((app.scene.Group) n, text)) {
                return true;
            }
        }
        return false;
    }
}
