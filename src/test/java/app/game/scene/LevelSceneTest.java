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

    /**
     * the map toggles on key 7, so MIDP's own digit constant; FIRE is a raw key code with no such
     * constant
     */
    private static final int FIRE = -5;
    private static final int MAP = javax.microedition.lcdui.Canvas.KEY_NUM7;

    // the world map's first stage at story event 1: the stage's music, then its intro dialogue,
    // which moves the story on; then the stage takes the keys
    @Test
    public void enterTheFirstStageWithItsMusicAndIntro() throws Exception {
        LevelScene level = Player.toStage(1, 1, 0);
        // the playing track is read from MusicPlayer's field "current" by reflection: get(null)
        // needs it static, and renaming it fails here only at run time
        java.lang.reflect.Field f = app.resource.MusicPlayer.class.getDeclaredField("current");
        f.setAccessible(true);
        assertEquals("/res/music_dx.mid", f.get(null));
        BattleScreen intro = (BattleScreen) Player.waitTop(BattleScreen.class);
        // at most 20 presses, so a dialogue that never closes ends the loop and the event assert
        // below fails instead of the test hanging
        for (int i = 0; i < 20 && Player.top() == intro; i++) {
            Player.press(FIRE);
        }
        assertEquals(2, GameState.getHeroProgress().getEventIndex());
        Player.waitTop(LevelScene.class);
        int x = level.getPlayer().getX();
        // the keys reach the hero only once LevelScene is on top again; holding -4 for 10 frames
        // must raise x
        Player.hold(-4, 10);
        assertTrue(level.getPlayer().getX() > x);
    }

    // the start room's gates stand open: through one into a room of monsters, whose gates stay shut
    // until the last of them falls; then on through a gate. Key 7 shows the floor's map and hides it
    @Test
    public void clearARoomThenWalkThroughItsGateAndShowTheFloorMap() {
        LevelScene level = Player.toStage(2, 1, 0);
        Player.waitTop(LevelScene.class);
        Player.press(MAP);
        dkii.battle.ui.ModeMenu map = (dkii.battle.ui.ModeMenu) Player.waitTop(dkii.battle.ui.ModeMenu.class);
        // the map overlay still leaves the floor's PuzzleLevel in the scene
        assertTrue(Player.find(PuzzleLevel.class) != null);
        // text() searches nested groups, so labels at any depth of the map count
        assertTrue(text(map, "\u0418\u0433po\u043a") && text(map, "BOSS") && text(map, "\u042d\u043b\u0438\u0442a"));
        Player.press(MAP);
        Player.waitTop(LevelScene.class);

        PuzzleLevel floor = Player.floor(level);
        // copied into a new Point, so the check after the move doesn't depend on whether
        // getCursor() hands back a shared object
        app.geom.Point room = new app.geom.Point(floor.getCursor().x, floor.getCursor().y);
        Player.throughGate(level, Player.gates(level)[0]);
        assertTrue(floor.getCursor().x != room.x || floor.getCursor().y != room.y);
        assertTrue(level.getMonsterList().size() > 0);
        Gate shut = Player.gates(level)[0];
        // >> 1 halves the size, so the hero aims at the gate's centre: x 100, width 24 gives 112
        Player.walkHero(level, shut.getX() + (shut.getWidth() >> 1), shut.getY() + (shut.getHeight() >> 1));
        Player.pause(3);
        // three frames to reach the gate; with monsters alive it never lets the hero inside
        assertTrue(!shut.isPlayerInside());

        Player.clearRoom(level);
        // taken again, since the first gate moved the cursor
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
        app.game.GameLoop.getInstance().setFrameDelay(20); // the fights of three floors at three times the pace
        // each floor's grid width, floor n at widths[n - 1]
        int[] widths = {3, 5, 6};
        for (int floor = 1; floor <= 3; floor++) {
            assertEquals(widths[floor - 1], Player.floor(level).getLevel().getWidth());
            Player.toBossRoom(level);
            Player.clearRoom(level);
            // a countdown only between floors; after the third the DeathCountdown ends the stage
            if (floor < 3) {
                Player.waitFind(app.timer.ExitCountdown.class);
                Player.pause(100);
                Player.revealed();
                Player.waitTop(LevelScene.class);
            }
        }
        Player.waitFind(app.timer.DeathCountdown.class);
        Player.waitTop(dkii.world.WorldMapScreen.class);
        assertEquals(1, GameState.getHeroProgress().getUnlockedLevel(3));
    }

    // what a kill leaves (LevelScene's drop hooks): the gold is picked up by walking onto it, the item
    // goes into the bag; with the bag full the item stays on the floor ("Рюкзак полон"), and it still
    // lies there when the hero leaves the room and comes back
    @Test
    public void pickUpDroppedGoldAndItemsUntilTheBagIsFull() {
        LevelScene level = Player.toStage(2, 1, 0);
        Player.waitTop(LevelScene.class);
        app.game.GameLoop.getInstance().setFrameDelay(20);
        // half the monster layer's height: the drops and the hero's walk keep to this row
        int y = level.getMonsters().getHeight() >> 1;
        int gold = GameState.getGold();
        int items = bagCount();
        Monster killed = Monster.create(level, 0, 0);
        killed.setPosition(120, y);
        // the 120 given here comes back as the gold picked up, gold + 120 below
        level.onSpawn(killed, 120);
        level.onDrop(new app.geom.Point(120, y), dkii.skill.Unit.generateForLevel(1, 0, 0));
        Player.pause(20);
        // 10 px right of and below the drop, near enough to take it
        Player.walkHero(level, 130, y + 10);
        Player.pause(10);
        assertEquals(gold + 120, GameState.getGold());
        assertEquals(items + 1, bagCount());

        // equips until equipItem refuses one, which leaves the bag full for the next drop
        while (GameState.equipItem(dkii.skill.Unit.generateForLevel(1, 0, 0))) {
        }
        level.onDrop(new app.geom.Point(200, y), dkii.skill.Unit.generateForLevel(1, 0, 0));
        Player.pause(20);
        Player.walkHero(level, 210, y + 10);
        // up to 40 frames for the message; if it never shows, the assert after fails
        for (int i = 0; i < 40 && !text(level.getMessageLayer(), "P\u044e\u043a\u0437a\u043a \u043fo\u043bo\u043d"); i++) {
            Player.pause(1);
        }
        assertTrue(text(level.getMessageLayer(), "P\u044e\u043a\u0437a\u043a \u043fo\u043bo\u043d"));
        assertTrue(Player.find(dkii.battle.objects.ItemDrop.class) != null);

        Gate out = Player.gates(level)[0];
        Player.throughGate(level, out);
        // a drop stays with its room, so the new room has none
        assertTrue(Player.find(dkii.battle.objects.ItemDrop.class) == null);
        Player.clearRoom(level);
        Gate[] gates = Player.gates(level);
        for (int i = 0; i < gates.length; i++) {
            // ^ 1 pairs the gate types 0 with 1, 2 with 3: the gate that leads back into the room
            // left
            if (gates[i].getType() == (out.getType() ^ 1)) {
                Player.throughGate(level, gates[i]);
            }
        }
        assertTrue(Player.find(dkii.battle.objects.ItemDrop.class) != null);
    }

    private static int bagCount() {
        int n = 0;
        // 64 cells as 4 by 16: i >> 4 is the first index, i & 15 the second; i 37 gives 2 and 5
        for (int i = 0; i < 64; i++) {
            n += GameState.contains(i >> 4, i & 15).isEmpty() ? 0 : 1;
        }
        return n;
    }

    /**
     * true if any Label under g, at any depth, has exactly this text
     */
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
