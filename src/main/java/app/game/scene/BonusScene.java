/*
 * Builds one challenge room whose monster levels rise with the floor number. It then waits for the
 * room to be cleared or the boss killed. Either event records the floor as best score once and
 * lays out three reward chests. When the player has walked onto every chest, a return prompt is
 * added once.
 */
package app.game.scene;

import app.geom.Point;
import app.resource.MathUtil;
import dkii.battle.objects.ItemDrop;
import dkii.battle.objects.Treasure;
import dkii.battle.ui.BonusBox;
import dkii.battle.ui.ReturnPrompt;
import dkii.data.ActionInfo;
import dkii.skill.GameData;
import dkii.skill.GameState;
import dkii.world.StageSprite;

/**
 * A challenge floor: one room of the challenge's monsters and its boss, a level higher
 * for every floor; then reward chests and the way back to town.
 */
public final class BonusScene extends GameScene {
    private static final int THEME = 5;
    private static final int CHESTS = 3;

    private int level;
    private BonusBox[] boxes;
    private boolean prompted;
    /**
     * The single room that every drop and gold pile on this floor is tagged with.
     */
    private final Point room = new Point(0, 0);

    public BonusScene(int level) {
        super(StageSprite.stageLevels[14][0]);
        this.level = level;
    }

    public void initWorld() {
        buildRoom(THEME, 13);
    }

    public void initHud() {
        createPlayer();
        player.setPosition(48, monsters.getHeight() >> 1);
        scrollTo(player.getX());
    }

    public void initEnemies() {
        ActionInfo quest = GameData.battles[stage];
        int minLevel = getMinMonsterLevel() + level;
        int maxLevel = getMaxMonsterLevel() + level;
        int width = monsters.getWidth();
        int height = monsters.getHeight();
        // Floor 0 gives 3 monsters, floor 12 gives 5, and floor 25 and above give 8. random(length
        // - 1) picks any entry but the last, which is kept for the boss placed after the loop.
        int count = 3 + Math.min(level / 5, 5);
        for (int i = 0; i < count; i++) {
            Monster m = addMonster(quest.monsters[MathUtil.random(quest.monsters.length - 1)],
                    MathUtil.random(minLevel, maxLevel),
                    MathUtil.random(width >> 1, width - 40), MathUtil.random(10, height - 10), i);
            m.setStunTicks(GameState.getDifficulty());
        }
        addMonster(quest.monsters[quest.monsters.length - 1], maxLevel, width - 60, height >> 1, count);
    }

    public void initEffects() {
        scoreBoard.setWord("C\u043bo\u0439 " + (level + 1));
    }

    public void tickContent() {
        super.tickContent();
        if (boxes == null || prompted) {
            return;
        }
        // A chest claimed in this pass still leaves claimed false, so the prompt comes on the next
        // tick at the earliest.
        boolean claimed = true;
        for (int i = 0; i < boxes.length; i++) {
            if (!boxes[i].isClaimed()) {
                claimed = false;
                if (boxes[i].getHitArea().contains(player.getX(), player.getY())) {
                    boxes[i].claim();
                }
            }
        }
        if (claimed) {
            prompted = true;
            getScene().addChild(new ReturnPrompt(this));
        }
    }

    public void onRoomCleared() {
        openChests();
    }

    public void onBossDead() {
        resume();
        // openChests returns at once when the chests already exist, so clearing the room and
        // killing the boss, in either order, opens them once.
        openChests();
    }

    // the floor is won: it counts for the challenge list, and the chests appear
    private void openChests() {
        if (boxes != null) {
            return;
        }
        GameState.updateBestScore(level + 1);
        boxes = new BonusBox[CHESTS];
        int x = monsters.getWidth() >> 1;
        for (int i = 0; i < boxes.length; i++) {
            // Chests sit 48 pixels apart around the middle, at x - 48, x and x + 48. Only the
            // middle one (index 1) gets the flag true.
            boxes[i] = new BonusBox(this, x + (i - 1) * 48, 42, getMaxMonsterLevel() + level, (i & 1) == 1);
            effects.addChild(boxes[i]);
        }
    }

    public void onDrop(Point pos, dkii.skill.Unit item) {
        effects.addChild(new ItemDrop(this, new Placement(item, room, pos)));
    }

    public void onSpawn(Monster monster, int amount) {
        effects.addChild(new Treasure(this, new ItemRecord(amount, room, monster.getPosition(null))));
    }
}
