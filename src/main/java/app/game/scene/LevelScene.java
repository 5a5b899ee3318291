/*
 * Runs a stage as FLOORS floors of rooms. A PuzzleLevel tracks the current room and which rooms
 * are visited, and a Registry keeps the drops and gold left in each room of the floor. Walking
 * through a gate moves the cursor and calls reloadStage. Killing the goal room's boss moves to the
 * next floor. On the last floor it clears the stage, possibly after a story node has left the
 * scene.
 */
package app.game.scene;

import app.geom.Point;
import app.resource.MathUtil;
import app.scene.Node;
import app.timer.ExitCountdown;
import dkii.battle.objects.Gate;
import dkii.battle.objects.ItemDrop;
import dkii.battle.objects.Treasure;
import dkii.battle.ui.BossAi;
import dkii.battle.ui.ModeMenu;
import dkii.data.ActionInfo;
import dkii.screen.BattleScreen;
import dkii.skill.GameData;
import dkii.skill.GameState;
import dkii.world.StageSprite;
import dkii.world.WorldMap;

import java.util.Vector;

/**
 * A stage of the world map: floors of rooms (PuzzleLevel), the stage's monsters in them,
 * its boss in the goal room of each floor.
 */
public final class LevelScene extends GameScene {
    private static final int FLOORS = 3;

    private int world;
    private int level;
    private int theme;
    private int floor;
    /**
     * Set once the goal boss of a non-last floor dies. It blocks gates and makes the next
     * initWorld build a new floor.
     */
    private boolean nextFloor;
    private PuzzleLevel puzzle;
    private Registry registry;
    /**
     * Side the player last left by (0 up, 1 down, 2 left, 3 right), or -1 at the start of a floor.
     */
    private int entryDir = -1;
    private Vector gates;
    private boolean started;
    /**
     * clearStage runs once this node has been removed from its parent.
     */
    private Node story;

    public LevelScene(int world, int level) {
        super(StageSprite.stageLevels[world][level]);
        this.world = world;
        this.level = level;
        this.theme = GameData.battles[stage].theme;
    }

    public void initWorld() {
        // The first puzzle keeps floor at 0; a later one increments it. A fresh Registry drops
        // what the last floor left.
        if (puzzle == null || nextFloor) {
            if (puzzle != null) {
                floor++;
            }
            nextFloor = false;
            puzzle = new PuzzleLevel(this, floor);
            registry = new Registry();
            entryDir = -1;
        }
        buildRoom(theme, puzzle.getCursorTile());
    }

    public void initHud() {
        createPlayer();
        if (entryDir < 0) {
            player.setPosition(48, monsters.getHeight() >> 1);
        } else {
            // the player comes in through the gate facing the one he left by
            int side = entryDir ^ 1;
            switch (side) {
                case 0:
                    player.setPosition(gateX(side), 16);
                    break;
                case 1:
                    player.setPosition(gateX(side), monsters.getHeight() - 16);
                    break;
                case 2:
                    player.setPosition(24, gateY(side));
                    break;
                default:
                    player.setPosition(monsters.getWidth() - 24, gateY(side));
                    break;
            }
        }
        scrollTo(player.getX());
    }

    public void initEnemies() {
        // A visited room gets no monsters, so a cleared room stays empty on return.
        if (puzzle.isCursorVisited()) {
            return;
        }
        if (entryDir < 0) {
            // the start room holds nobody
            puzzle.markCursorVisited();
            return;
        }
        ActionInfo quest = GameData.battles[stage];
        int minLevel = getMinMonsterLevel();
        int maxLevel = getMaxMonsterLevel();
        int width = monsters.getWidth();
        int height = monsters.getHeight();
        if (puzzle.isAtGoal()) {
            // The last entry is the boss, placed alone at three quarters of the width and at the
            // top level; other rooms pick from every entry but the last.
            addMonster(quest.monsters[quest.monsters.length - 1], maxLevel, width * 3 / 4, height >> 1, 0);
            return;
        }
        boolean elite = puzzle.isOnCrate();
        // A crate room gets two promoted monsters. Other rooms get 2 + random(3), that is 2 to 4.
        int count = elite ? 2 : 2 + MathUtil.random(3);
        for (int i = 0; i < count; i++) {
            Monster m = addMonster(quest.monsters[MathUtil.random(quest.monsters.length - 1)],
                    MathUtil.random(minLevel, maxLevel),
                    MathUtil.random(40, width - 40), MathUtil.random(10, height - 10), i);
            if (elite) {
                m.promote();
            } else {
                m.setStunTicks(GameState.getDifficulty());
            }
        }
    }

    public void initEffects() {
        boolean open = puzzle.isCursorVisited();
        byte[] exits = MonsterVariant.slots[puzzle.getCursorTile()];
        gates = new Vector();
        for (int i = 0; i < exits.length; i++) {
            Gate gate;
            // Types 0 and 1 are the top and bottom gates, 24 wide and 12 high; side gates are 12
            // wide and 24 high.
            if (exits[i] < 2) {
                gate = new Gate(this, exits[i], gateX(exits[i]), gateY(exits[i]), 24, 12, open);
            } else {
                gate = new Gate(this, exits[i], gateX(exits[i]), gateY(exits[i]), 12, 24, open);
            }
            effects.addChild(gate);
            gates.addElement(gate);
        }
        // the drops left in this room
        Point room = puzzle.getCursor();
        for (int i = 0; i < registry.itemCount(); i++) {
            // Only entries tagged with the current room are re-created.
            if (registry.getItem(i).isAtOrigin(room)) {
                effects.addChild(new ItemDrop(this, registry.getItem(i)));
            }
        }
        for (int i = 0; i < registry.listenerCount(); i++) {
            if (registry.getListener(i).isAtOrigin(room)) {
                effects.addChild(new Treasure(this, registry.getListener(i)));
            }
        }
        scoreBoard.setWord("C\u043bo\u0439 " + (floor + 1));
    }

    // gate centres: up/down exits at the room's door columns, left/right at the ends of the band
    private int gateX(int type) {
        switch (type) {
            case 0:
                return map.getSpriteWidth();
            case 1:
                return map.getSpriteHeight();
            case 2:
                return 0;
            default:
                return monsters.getWidth();
        }
    }

    private int gateY(int type) {
        switch (type) {
            case 0:
                return 0;
            case 1:
                return monsters.getHeight();
            default:
                return monsters.getHeight() >> 1;
        }
    }

    public void tickContent() {
        super.tickContent();
        if (!started) {
            started = true;
            // Runs on the first tick only. For these event indices, a battle screen is shown when
            // the event's stage slot is this world.
            int event = GameState.getHeroProgress().getEventIndex();
            switch (event) {
                case 1:
                case 5:
                case 20:
                case 63:
                    if (WorldMap.stageSlots[event] == world) {
                        getScene().addChild(new BattleScreen(event));
                    }
                    break;
            }
        }
        // A null parent means the story node is gone. story is cleared first, so clearStage runs
        // only once.
        if (story != null && story.getParent() == null) {
            story = null;
            clearStage();
        }
    }

    public boolean contains(int type, int key) {
        if (state == 0) {
            // 65536 is the NUM7 bit (1024 << 6).
            if (type == 1 && key == 65536) {
                getScene().addChild(new ModeMenu(puzzle));
                return false;
            }
            // Held keys pick a side: UP or NUM2 (2048) gives 0, DOWN or NUM8 (131072) gives 1,
            // LEFT or NUM4 (8192) gives 2, and RIGHT or NUM6 (32768) gives 3. The player must
            // stand inside that side's gate, and the key then goes no further than this method.
            if (type == 2 && !nextFloor) {
                int dir = -1;
                switch (key) {
                    case 1:
                    case 2048:
                        dir = 0;
                        break;
                    case 2:
                    case 131072:
                        dir = 1;
                        break;
                    case 4:
                    case 8192:
                        dir = 2;
                        break;
                    case 8:
                    case 32768:
                        dir = 3;
                        break;
                }
                for (int i = 0; dir >= 0 && i < gates.size(); i++) {
                    Gate gate = (Gate) gates.elementAt(i);
                    if (gate.getType() == dir && gate.isPlayerInside()) {
                        puzzle.moveCursor(dir);
                        entryDir = dir;
                        reloadStage(dir);
                        return false;
                    }
                }
            }
        }
        return super.contains(type, key);
    }

    // the room is cleared: its gates open
    public void onRoomCleared() {
        // Marking the room visited keeps its monsters away and its gates open on later visits.
        puzzle.markCursorVisited();
        for (int i = 0; i < gates.size(); i++) {
            ((Gate) gates.elementAt(i)).open();
        }
    }

    // a boss (or a champion) is dead and the boss pause is over
    public void onBossDead() {
        resume();
        if (!puzzle.isAtGoal()) {
            // Outside the goal room, the room clears only once no visible monsters remain.
            if (monsters.countVisible() == 0) {
                onRoomCleared();
            }
            return;
        }
        onRoomCleared();
        // On floors 0 and 1, nextFloor blocks the gates and an ExitCountdown is added.
        if (floor < FLOORS - 1) {
            nextFloor = true;
            addChild(new ExitCountdown(this));
            return;
        }
        int event = GameState.getHeroProgress().getEventIndex();
        // For these event indices in this world, a story node comes first and clearStage waits for
        // tickContent to see it gone. Event 16 plays inside this scene with state 2; the others
        // are added to the scene root.
        switch (event) {
            case 16:
            case 60:
            case 70:
                if (WorldMap.stageSlots[event] == world) {
                    if (event == 16) {
                        story = new BossAi(this, event);
                        addChild(story);
                        state = 2;
                    } else {
                        story = new BattleScreen(event);
                        getScene().addChild(story);
                    }
                    return;
                }
                break;
        }
        clearStage();
    }

    private void clearStage() {
        GameState.getHeroProgress().raiseSkillLevel(world, level);
        GameState.getBagSet().incrementTier(getRank());
        stageCleared = true;
        startEndCountdown();
    }

    // D..S from the longest combo and the hits taken against the kills
    private int getRank() {
        // Each test adds one. A longest combo of 35 with 20 kills and 4 hits gives 4; a combo of
        // 12 with 8 kills and 9 hits gives 1.
        int rank = 0;
        if (getMaxScore() >= 10) {
            rank++;
        }
        if (getMaxScore() >= 30) {
            rank++;
        }
        if (getHitsTaken() <= getKills()) {
            rank++;
        }
        if (getHitsTaken() <= getKills() >> 2) {
            rank++;
        }
        return rank;
    }

    public void onDrop(Point pos, dkii.skill.Unit item) {
        Placement placement = new Placement(item, puzzle.getCursor(), pos);
        // Kept in the registry, so the drop shows again when the player returns to this room on
        // the same floor.
        registry.addItem(placement);
        effects.addChild(new ItemDrop(this, placement));
    }

    public void onSpawn(Monster monster, int amount) {
        ItemRecord record = new ItemRecord(amount, puzzle.getCursor(), monster.getPosition(null));
        registry.addListener(record);
        effects.addChild(new Treasure(this, record));
    }

    public void onItemPicked(dkii.skill.Unit item) {
        // Removed before the base handling, so a picked item is not re-created on a later visit.
        registry.removeItem(item);
        super.onItemPicked(item);
    }

    public void showMessage(ItemRecord record) {
        registry.removeListener(record);
        super.showMessage(record);
    }
}
