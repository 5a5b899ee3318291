/*
 * Runs one battle stage as a scene group, with a back layer for the map and a main layer for the
 * HUD, and leaves subclasses to fill the empty hooks. When attached, setParent preloads effect
 * animations and calls initWorld, initHud, initEnemies, buildUi and initEffects in that order. A
 * room comes from buildRoom, which must run before createPlayer and addMonster, since they add to
 * the monster layer and addMonster reads the hero's position. Input reaches the hero through
 * contains only while state is 0. Kills flow through onMonsterDead and onMonsterKilled into drops,
 * gold and experience, and reloadStage swaps rooms while keeping the hero and HUD.
 */
package app.game.scene;

import app.game.Canvas2;
import app.game.GameLoop;
import app.geom.Point;
import app.geom.Rect;
import app.resource.MathUtil;
import app.resource.ResourceCache;
import app.scene.Group;
import app.scene.Node;
import app.scene.SpriteNode;
import app.game2.Board;
import app.game2.GameContext;
import app.game2.LoadingScreen;
import app.game2.WorldScreen;
import app.timer.CountdownScreen;
import app.timer.DeathCountdown;
import dkii.battle.ui.BattleBottomPanel;
import dkii.battle.ui.BattleTopPanel;
import dkii.battle.ui.BossAi;
import dkii.battle.ui.ComboCounter;
import dkii.battle.ui.HealthPotionPanel;
import dkii.battle.ui.WordMapPanel;
import dkii.screen.MainMenu;
import dkii.skill.GameData;
import dkii.skill.GameState;
import dkii.skill.UiImages;
import dkii.skill.Unit;

import java.util.Vector;

public class GameScene extends Group implements GameContext {
    protected int stage;
    protected WordMapPanel scoreBoard;
    /**
     * Holds the map; emptied and refilled by reloadStage.
     */
    protected Group backLayer;
    /**
     * HUD layer, filled by buildUi and kept across reloadStage.
     */
    private Group mainLayer;
    protected BattleTopPanel heroPanel;
    private BattleBottomPanel monsterPanel;
    private ComboCounter comboCounter;
    protected HealthPotionPanel potionPanel;
    protected Stage monsters;
    protected Group effects;
    protected Group messages;
    protected app.game.scene.Unit player;
    protected MonsterVariant map;
    private int hitsTaken;
    private int kills;
    /**
     * Set once the last visible monster of a room dies, so onRoomCleared runs once per room;
     * setParent and reloadStage reset it.
     */
    private boolean over;
    /**
     * 0 lets contains act on input; startPause sets 1, and endStage sets 2 when a boss fight
     * starts, and both stop contains from handling keys itself.
     */
    protected byte state;
    protected boolean stageCleared;
    private Node overlay;
    private int maxScore;
    /**
     * Guards onPlayerDeath so a death adds at most one countdown screen.
     */
    protected boolean ended;
    /**
     * When null, scrollTo clamps to the whole map; otherwise it clamps to this rectangle's range.
     */
    private Rect viewLimit;

    /**
     * One row per room theme, read by buildRoom as the top y and height of the walking band; for
     * example, theme 0 gives layers starting at y 192 with height 100 after the 8-pixel inset and
     * 16-pixel shrink.
     */
    private static final short[][] LANE_TABLE = {
            {184, 116}, {179, 106}, {194, 100},
            {184, 107}, {205, 94}, {205, 94}
    };

    /**
     * Only records the stage and sizes the group to the screen; layers and actors are made later
     * in setParent.
     */
    public GameScene(int stage) {
        this.stage = stage;
        setBounds(0, 0, GameLoop.getInstance().getScreenWidth(), GameLoop.getInstance().getScreenHeight());
    }

    public final void setOverlay(Node effect) {
        overlay = effect;
    }

    /**
     * Needs a built room, because monsters stays null until buildRoom runs.
     */
    public final Vector getMonsterList() {
        return monsters.copyActors();
    }

    public final int getStage() {
        return stage;
    }

    /**
     * Feeds the save flag of the menu opened from contains; a subclass can override it to refuse
     * saving.
     */
    public boolean isPlayable() {
        return true;
    }

    @Override
    protected final void setParent(Group root) {
        super.setParent(root);

        // Resetting here and adding both layers before the hooks lets subclasses fill backLayer
        // and mainLayer from their hooks.
        over = false;
        backLayer = new Group();
        addChild(backLayer);
        mainLayer = new Group();
        addChild(mainLayer);

        // ── 缓存常用特效动画 ──
        ResourceCache.getAnimation("BladeHit.xma").load();
        ResourceCache.getAnimation("smock.xma").load();
        ResourceCache.getAnimation("CreateMonster.xma").load();
        ResourceCache.getAnimation("arrow_comm.xma").load();
        ResourceCache.getAnimation("effect_bosssiwang.xma").load();
        ResourceCache.getAnimation("jb.xma").load();// 金币
        ResourceCache.getAnimation("levelup.xma").load();
        ResourceCache.getAnimation("ZTYUN.xma").load();
        ResourceCache.getAnimation("ZTICE.xma").load();
        ResourceCache.getAnimation("GHHOY.xma").load();

        // Class ids 0 and 1 preload the same extra animation, and any other id loads none.
        switch (GameState.getCurrentInventory().getClassId()) {
            case 0:
                ResourceCache.getAnimation("dg111.xma").load();
                break;
            case 1:
                ResourceCache.getAnimation("dg111.xma").load();
                break;
        }
        // buildUi reads player, so a subclass must create the hero in initWorld, initHud or
        // initEnemies for the HUD panels to get it.
        initWorld();
        initHud();
        initEnemies();
        buildUi();
        initEffects();
    }


    protected void clearParent(Group root) {
        // Expects a room and a hero: monsters, effects, messages, player, backLayer and mainLayer
        // are dereferenced without null checks, so calling this before buildRoom and createPlayer
        // throws NullPointerException.
        super.clearParent(root);
        removeAll();
        heroPanel = null;
        monsterPanel = null;
        comboCounter = null;
        potionPanel = null;
        monsters.removeAll();
        monsters = null;
        effects.removeAll();
        effects = null;
        messages.removeAll();
        messages = null;
        player.getFrames().unload();
        player = null;
        backLayer.removeAll();
        backLayer = null;
        mainLayer.removeAll();
        mainLayer = null;
    }

    public void initWorld() {
    }

    public void initHud() {
    }

    // a room of the theme's look with its exit tile: the map and, on its walking band, the layers
    // of effects, monsters and messages
    protected final void buildRoom(int theme, int tile) {
        // theme must be 0 to 5, the rows of the lane table; a larger value throws
        // ArrayIndexOutOfBoundsException.
        short[] lane = getLaneTable()[theme];
        map = new MonsterVariant(this, theme, tile, 240, 320);
        backLayer.addChild(map);
        byte layer = map.getMainLayer();
        // The three groups share the same bounds, so effects, monsters and messages all sit on the
        // walking band of the map's main layer.
        map.getLayer(layer).addChild(effects = new Group(0, lane[0] + 8, map.getData().getWidth(), lane[1] - 16));
        map.getLayer(layer).addChild(monsters = new Stage(0, lane[0] + 8, map.getData().getWidth(), lane[1] - 16));
        map.getLayer(layer).addChild(messages = new Group(0, lane[0] + 8, map.getData().getWidth(), lane[1] - 16));
    }

    // the hero, made once for the stage with his quick-key skills; later rooms take him again
    protected final void createPlayer() {
        // The null check keeps one hero per scene, so when reloadStage's hooks call this again
        // nothing happens, and reloadStage re-adds the kept hero itself.
        if (player == null) {
            player = app.game.scene.Unit.create(this);
            app.game.scene.Unit.setInstance(player);
            monsters.addChild(player);
            // Hands the hero quick-key slots 0 to 3, the same slots contains refreshes on skill
            // keys.
            for (int i = 0; i < 4; i++) {
                player.onEnter(GameState.getQuickSkill(i));
            }
        }
    }

    // a stage monster of data record `id` at level lv, the i-th to wake, facing the hero
    protected final Monster addMonster(int id, int lv, int x, int y, int i) {
        // Base and step values are scaled by 10000 and passed with lv as both range ends; only the
        // first element of each returned curve becomes the monster's stat.
        long[] hps = Monster.computeCurve(GameData.monsterValues[id].hpBase * 10000, GameData.monsterValues[id].hpStep * 10000, lv, lv);
        long[] atks = Monster.computeLinearCurve(GameData.monsterValues[id].attackBase * 10000, GameData.monsterValues[id].attackStep * 10000, lv, lv);
        long[] defs = Monster.computeFlatCurve(GameData.monsterValues[id].defenseBase * 10000, GameData.monsterValues[id].defenseStep * 10000, lv, lv);
        Monster m = Monster.create(this, id, 0);
        m.init(lv, hps[0], atks[0], defs[0]);
        m.setPosition(x, y);
        // Delay and recovery grow by 8 per index, so i = 0 gives 8 and i = 2 gives 24, staggering
        // when monsters act.
        m.setDelay(8 + (i << 3));
        m.setRecovery(8 + (i << 3));
        // Dereferences player, so createPlayer must have run first.
        m.setDrawOffset(x > player.getX() ? 2 : 0);
        monsters.addChild(m);
        return m;
    }

    public void initEnemies() {
    }

    public void initEffects() {
    }

    public final void endStage() {
        // On stage 24 with a hero event index from 81 to 89, the boss logic for that index is
        // added and state becomes 2 instead of leaving; every other case goes to the world screen
        // through a loading screen.
        if (stage == 24) {
            switch (GameState.getHeroProgress().getEventIndex()) {
                case 81:
                case 82:
                case 83:
                case 84:
                case 85:
                case 86:
                case 87:
                case 88:
                case 89:
                {

                    addChild(new BossAi(this, GameState.getHeroProgress().getEventIndex()));
                    state = 2;
                    return;
                }
            }
            getScene().show(new LoadingScreen(new WorldScreen()));
        } else {
            getScene().show(new LoadingScreen(new WorldScreen()));
        }
    }


    public void onRoomCleared() {
    }

    public final void startEndCountdown() {
        addChild(new DeathCountdown(this));
    }

    public void onBossDead() {
    }

    public void onPlayerDeath() {

        if (!ended) {
            // Sets the bag set's level to its death count plus one.
            GameState.getBagSet().setLevel(GameState.getBagSet().getDeaths() + 1);
            addChild(new CountdownScreen(this));
            ended = true;
        }


    }

    /**
     * Shows a Board with the wipe value, then rebuilds in place: layers and map are emptied and
     * dropped, and every hook except buildUi runs again, so the HUD panels keep the same hero. The
     * hooks must rebuild monsters through buildRoom, because the kept hero is added back to it
     * right after.
     */
    public void reloadStage(int wipe) {
        System.gc();
        over = false;
        getScene().show(new Board(wipe));
        this.over = false;
        this.backLayer.removeAll();
        this.monsters.removeAll();
        this.monsters = null;
        this.effects.removeAll();
        this.effects = null;
        this.messages.removeAll();
        this.messages = null;
        this.map.removeAll();
        this.map = null;
        this.initWorld();
        this.initHud();
        this.initEnemies();
        initEffects();
        this.monsters.addChild(player);
        // Puts the hero's draw offset back to 0 for the new room.
        player.setDrawOffset(0);
        System.gc();

    }

    public void buildUi() {
        // Panels go on mainLayer, outside the map, at fixed screen positions; the two side images
        // sit at the bottom-left and bottom-right screen corners.
        heroPanel = new BattleTopPanel(this, player);
        heroPanel.setPosition(2, 2);
        mainLayer.addChild(heroPanel);
        // Starts with no monster until showMonsterInfo passes one.
        monsterPanel = new BattleBottomPanel(this, null);
        monsterPanel.setPosition(64, GameLoop.getInstance().getScreenHeight() - 24);
        mainLayer.addChild(monsterPanel);
        comboCounter = new ComboCounter(this);
        comboCounter.setPosition(getWidth() - 8, 64);
        mainLayer.addChild(comboCounter);
        potionPanel = new HealthPotionPanel(this, player);
        potionPanel.setPosition(5, 42);
        mainLayer.addChild(potionPanel);
        scoreBoard = new WordMapPanel();
        scoreBoard.setPosition(getWidth() - 65, 26);
        mainLayer.addChild(scoreBoard);
        SpriteNode left = new SpriteNode(UiImages.getInstance().mainLeft);
        left.setPosition(0, GameLoop.getInstance().getScreenHeight());
        left.setAnchor(36);
        mainLayer.addChild(left);
        SpriteNode right = new SpriteNode(UiImages.getInstance().mainRight);
        right.setPosition(GameLoop.getInstance().getScreenWidth(), GameLoop.getInstance().getScreenHeight());
        right.setAnchor(40);
        mainLayer.addChild(right);
    }

    public final void addComboHit() {
        comboCounter.addHit();
    }

    public final boolean isOver() {
        return over;
    }

    public void onMonsterDead(Monster monster) {

        // kills grows on every call, while the room-clear check fires only once no visible monster
        // is left and over is still false.
        kills++;
        final int remaining = monsters.countVisible();
        if (remaining <= 0 && !over) {
            onRoomCleared();
            over = true;
        }
    }

    public final void drinkPotion() {
        potionPanel.drinkPotion();
    }

    public final void onLevelUp(app.game.scene.Unit hero) {
        if (this.heroPanel != null)
            this.heroPanel.setLevel(hero.getLevel());
    }

    public final void onMonsterKilled(Monster monster) {
        int dropCount = 0;
        int dropChance = 0;
        int gold = 0;
        int exp = 0;
        boolean setDropped = false;
        boolean uniqueDropped = false;
        int setChance = 0;
        int uniqueChance = 0;
        // Tier sets the number of drop tries, chances out of 10000, and gold and experience
        // multipliers; an unknown tier leaves all of them 0, so nothing drops and no experience is
        // gained. For example, tier 2 gives three tries at 70% each, a 7% unique chance, bounty
        // times 5 gold and level cost times 8 experience.
        switch (monster.getTier()) {
            case 0:
                uniqueChance = 10;
                setChance = 0;
                dropCount = 1;
                dropChance = 1000;
                gold = monster.getBounty();
                exp = monster.getLevelCost();
                break;
            case 1:
                uniqueChance = 300;
                setChance = 0;
                dropCount = 2;
                dropChance = 4000;
                gold = monster.getBounty() << 1;
                exp = monster.getLevelCost() << 2;
                break;
            case 2:
                uniqueChance = 700;
                setChance = 0;
                dropCount = 3;
                dropChance = 7000;
                gold = monster.getBounty() * 5;
                exp = monster.getLevelCost() << 3;
                break;
            case 3:
                uniqueChance = 0;
                setChance = 1000;
                dropCount = 4;
                dropChance = 9000;
                gold = monster.getBounty() * 10;
                exp = monster.getLevelCost() << 4;
                break;
            default:
                break;
        }
        // 每次掉落依次尝试三类物品，成功一类即停止
        for (int i = 0; i < dropCount; i++) {
            boolean pending = true;
            if (MathUtil.random(10000) < dropChance) {
                Unit item;
                // Set and unique items can each drop at most once per kill, and only tier 3 has a
                // nonzero set chance.
                if (!setDropped && MathUtil.random(10000) < setChance
                        && (item = Unit.createSetItem(monster.getTypeId(), GameState.getDifficulty())) != null) {
                    setDropped = true;
                    addDrop(monster, item);
                    pending = false;
                }
                if (pending && !uniqueDropped && MathUtil.random(10000) < uniqueChance
                        && (item = Unit.createUniqueItem(monster.getLevel(), GameState.getDifficulty())) != null) {
                    uniqueDropped = true;
                    addDrop(monster, item);
                    pending = false;
                }
                // Falls back to an ordinary item for the monster's level when neither a set nor a
                // unique item dropped on this try; a null from any generator just skips that kind.
                if (pending && (item = Unit.generateForLevel(monster.getLevel(),
                        GameState.getCurrentInventory().getQuality(), GameState.getDifficulty())) != null) {
                    addDrop(monster, item);
                }
            }
        }
        // Bonus triples gold and doubles experience; gold spawns only when roll is under 2500, a
        // 25% chance, while experience always goes to the hero. For example, bounty 10 on tier 1
        // with bonus gives 20, then 60 gold.
        int roll = MathUtil.random(10000);
        int goldAmount = GameState.isBonusActive() ? gold * 3 : gold;
        int expAmount = GameState.isBonusActive() ? exp << 1 : exp;
        if (roll < 2500) {
            onSpawn(monster, goldAmount);
        }
        player.addProgress(expAmount);
    }

    public void onItemPicked(Unit item) {
        // The item's name floats near the hero, x jittered by up to 16 either way, y 64 higher
        // with the same jitter, with a value from random(6, 10) also passed to ColorBlock.
        this.messages.addChild(new ColorBlock(item.getName(), player.getX() + MathUtil.random(-16, 16), player.getY() + MathUtil.random(-16, 16) - 64, MathUtil.random(6, 10), item.getTextColor(), item.getFillColor()));
    }

    public void showMessage(ItemRecord egg) {
        // Adds the amount to gold as well as showing it in the message layer.
        GameState.addGold(egg.getAmount());
        this.messages.addChild(new ColorBlock("\u041fo\u043by\u0447. " + egg.getAmount() + " \u0437o\u043bo\u0442a", player.getX() + MathUtil.random(-16, 16), player.getY() + MathUtil.random(-16, 16) - 64, MathUtil.random(6, 10)));
    }

    public final void startPause() {
        // state 1 keeps contains from handling input until resume sets it back to 0.
        state = 1;
        getScene().setSway(4, 1);
    }

    public void resume() {
        state = 0;
    }

    public final int getMinMonsterLevel() {
        // Each difficulty step adds 60 levels to both bounds, so minLevel 5 at difficulty 2 gives
        // 125.
        return GameData.battles[stage].minLevel + GameState.getDifficulty() * 60;
    }

    public final int getMaxMonsterLevel() {
        return GameData.battles[stage].maxLevel + GameState.getDifficulty() * 60;
    }

    public final void updateMaxScore(int score) {
        // Keeps the highest score reported, starting from 0.
        maxScore = Math.max(maxScore, score);
    }

    public final void countHitTaken() {
        hitsTaken++;
    }

    public final int getMaxScore() {
        return maxScore;
    }

    public final int getHitsTaken() {
        return hitsTaken;
    }

    public final int getKills() {
        return kills;
    }

    public void onDrop(Point pos, Unit item) {
    }

    private void addDrop(Monster sprite, Unit item) {
        // Drops land at the killed monster's position; onDrop is an empty hook here, so a subclass
        // decides what to do with them.
        this.onDrop(sprite.getPosition((Point) null), item);
    }


    public void onSpawn(Monster monster, int amount) {
    }

    public final Stage getMonsters() {
        return monsters;
    }

    public final Group getEffects() {
        return effects;
    }

    public final Group getMessageLayer() {
        return messages;
    }

    public final app.game.scene.Unit getPlayer() {
        return player;
    }

    public final Group getBackLayer() {
        return backLayer;
    }

    public final void showMonsterInfo(Monster monster) {
        monsterPanel.showMonster(monster);
    }

    // 以给定横坐标为中心滚动地图，并限制在可视范围内
    public final void scrollTo(int centerX) {
        if (viewLimit == null) {
            int offset;
            // The offset puts centerX at mid-screen before clamping; for example, screen width 240
            // and centerX 100 give -20, clamped to 0.
            if ((offset = centerX - (GameLoop.getInstance().getScreenWidth() >> 1)) < 0) {
                offset = 0;
            }
            if (offset > map.getMaxScroll()) {
                offset = map.getMaxScroll();
            }
            map.setScroll(offset, 0);
            return;
        }
        int offset;
        if ((offset = centerX - (GameLoop.getInstance().getScreenWidth() >> 1)) < viewLimit.minX) {
            offset = viewLimit.minX;
        }
        // The right bound is checked last, so it wins if it lies below minX.
        if (offset > viewLimit.getRight()) {
            offset = viewLimit.getRight();
        }
        map.setScroll(offset, 0);
    }

    public final void setViewLimit(Rect slot) {
        this.viewLimit = slot;
    }

    public void playerAttack() {
        player.tryAttack();
    }

    @Override
    public boolean contains(int type, int key) {
        // Only state 0 handles keys here; any other state, and every unmatched key, goes straight
        // to super.contains. Handled type 1 keys and the four move keys of type 2 return false,
        // while the attack key still falls through to super.
        if (state == 0) {
            switch (type) {
                case 1:
                    switch (key) {
                        case 64:
                        {
                            boolean allowSave = true;
                            // Saving from the menu is refused once the event index reaches 81 with
                            // the room over and the stage cleared, or when isPlayable is false.
                            if (GameState.getHeroProgress().getEventIndex() >= 81 && over && stageCleared) {
                                allowSave = false;
                            }
                            getScene().show(new MainMenu(allowSave && isPlayable()));
                            return false;
                        }
                        case 4096:
                            potionPanel.drinkPotion();
                            break;
                        case 262144:
                            // Each skill key refreshes one quick slot and selects the same slot on
                            // the potion panel; key 524288 maps to slot 2, not slot 1.
                            player.onRefresh(GameState.getQuickSkill(0));
                            potionPanel.select(0);
                            break;
                        case 524288:
                            player.onRefresh(GameState.getQuickSkill(2));
                            potionPanel.select(2);
                            return false;
                        case 1048576:
                            player.onRefresh(GameState.getQuickSkill(1));
                            potionPanel.select(1);
                            break;
                        case 2097152:
                            player.onRefresh(GameState.getQuickSkill(3));
                            potionPanel.select(3);
                            break;
                        default:
                            break;
                    }
                    return false;
                case 2:
                    switch (key) {
                        case 1:
                        case 2048:
                            // Vertical moves use the base speed; horizontal ones add the extra
                            // speed on top.
                            player.showFrame(0, -player.getSpeed());
                            return false;
                        case 2:
                        case 131072:
                            player.showFrame(0, player.getSpeed());
                            return false;
                        case 4:
                        case 8192:
                            player.showFrame(-player.getSpeed() - player.getExtraSpeed(), 0);
                            return false;
                        case 8:
                        case 32768:
                            player.showFrame(player.getSpeed() + player.getExtraSpeed(), 0);
                            return false;
                        case 16:
                        case 16384:
                            playerAttack();
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
        return super.contains(type, key);
    }

    protected final void drawContent(Canvas2 g) {
        // Fills the group's whole area with color 0.
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());
    }

    // 镜头跟随：有覆盖层时跟随覆盖层，否则跟随玩家
    protected void tickContent() {
        if (overlay == null) {
            if (player != null) {
                // Passes whatever player.getMoveSpeed() returns as the centre; with neither an
                // overlay nor a hero, nothing scrolls.
                scrollTo(player.getMoveSpeed());
                return;
            }
        } else {
            scrollTo(overlay.getX());
        }
    }

    public static final LevelScene createLevel(int world, int level) {
        return new LevelScene(world, level);
    }

    public static final BonusScene createChallenge(int level) {
        return new BonusScene(level);
    }

    public static final TutorialScene createTutorial() {
        return new TutorialScene(0);
    }


    public static final String[] MUSIC_FILES = {"/res/music_sl.mid", "/res/music_dx.mid", "/res/music_ys.mid", "/res/music_ry.mid", "/res/music_sd.mid", "/res/music_dc.mid",};

    /**
     * Returns the shared array itself, so a change made through it affects every later buildRoom.
     */
    static short[][] getLaneTable() {
        return LANE_TABLE;
    }
}
