/*
 * Runs a scripted tutorial as a stage machine keyed by stage2. tickContent animates whatever the
 * current stage needs and calls setStage when that animation finishes. contains filters input so
 * only the keys a stage expects get through, and turns confirm presses into dialogue progress.
 * setStage does the one-time work of entering a stage. showMessage loads the next text and
 * portrait when a dialogue closes, and paint shows them only once a dialogue stage is reached
 * again. The script ends at stage 99, which unlocks game state and loads the town screen.
 */
package app.game.scene;

import app.game.Canvas2;
import app.geom.Rect;
import app.resource.MathUtil;
import app.resource.ResourceCache;
import app.scene.Group;
import app.scene.Node;
import app.scene.SpriteNode;
import app.scene.TextNode;
import app.game2.LoadingScreen;
import app.game2.TownScreen;
import app.game2.GameContext;
import dkii.skill.GameData;
import dkii.skill.GameState;
import dkii.screen.MainMenu;

import java.util.Vector;

public final class TutorialScene extends GameScene {
    private TextNode textBox;
    private SpriteNode portrait;
    /**
     * Current tutorial stage. tickContent, paint and contains all switch on it, and only setStage
     * assigns it, so entry actions run on every change.
     */
    private int stage2;
    /**
     * Bare node handed to setOverlay in setStage(4) and placed on the player. Stage 4 moves it
     * right 20 pixels per tick, and stage 6 moves it back left to unit 0.
     */
    private Node dialog;
    private int introOffset;      // 0→40 height of the letterbox bars
    private int progress;         // index of the current message
    private int playerIndex;
    private int counter;          // delay and key-hold counter
    /**
     * The three tutorial units, indexed like the rows of photoIndexes. The one for the current
     * class is also stored as player, and stage 8 removes the other two from monsters.
     */
    private Unit[] players;
    /**
     * Label attached to player. Its sequence number tracks the key-practice step in stage 11. It
     * is made visible on entering stages 11 and 15 and hidden when those steps end.
     */
    private FloatingLabel cursor;
    /**
     * Dialogue lines indexed by progress. buildUi starts the box on index 0 and showMessage reads
     * indices 1 to 17, so this array needs as many entries as each row of photoIndexes (18).
     */
    private static final String[] messages2 = {
        "Ha\u0448a \u0437a\u0434a\u0447a \u0434o\u0431pa\u0442\u044cc\u044f \u0434o \u0433opo\u0434a \u0438 \u043da\u0439\u0442\u0438 Co\u0432e\u0442 c\u0442ape\u0439\u0448\u0438\u043d!",
        "\u0427\u0442o \u044d\u0442o?",
        "\u0413py\u043f\u043fa c\u043ae\u043be\u0442o\u0432 \u0437a\u043ap\u044b\u043ba \u043fy\u0442\u044c!",
        "\u041fpo\u0434o\u043b\u0436a\u0439\u0442e \u0434\u0432\u0438\u0436e\u043d\u0438e, \u044f pa\u0437\u0431epyc\u044c \u0438 \u0434o\u0433o\u043d\u044e \u0432ac.",
        "\u0423\u0434a\u0447\u0438 \u0432a\u043c!",
        "\u0411y\u0434\u044c\u0442e oc\u0442opo\u0436\u043d\u044b!",
        "Oc\u043do\u0432\u044b y\u043fpa\u0432\u043be\u043d\u0438\u044f: \u043fepe\u043ce\u0449e\u043d\u0438e \u043a\u043ba\u0432\u0438\u0448a\u043c\u0438 2/8/4/6, \u043a\u043ba\u0432\u0438\u0448a BBO\u0414 \u0438\u043b\u0438 5 - a\u0442a\u043aa.",
        "\u0427\u0442o\u0431\u044b \u0432oc\u043fo\u043b\u044c\u0437o\u0432a\u0442\u044cc\u044f \u043da\u0432\u044b\u043ao\u043c \u043da\u0436\u043c\u0438\u0442e \u043a\u043ba\u0432\u0438\u0448y 9. B\u044b \u043co\u0436e\u0442e \u0438\u0437\u043ce\u043d\u0438\u0442\u044c \u043a\u043ba\u0432\u0438\u0448\u0438, \u0438\u0437y\u0447\u0438\u0442\u044c \u043d\u043e\u0432\u044b\u0435 \u043d\u0430\u0432\u044b\u043a\u0438 \u043b\u0438\u0431o y\u043by\u0447\u0448\u0438\u0442\u044c.",
        "\u041a\u0430\u0436\u0434\u043ee \u043fo\u0432\u044b\u0448.ypo\u0432\u043d\u044f \u0434ae\u0442 2 o\u0447\u043aa a\u0442p\u0438\u0431y\u0442a\u043c \u0438 1 \u043da\u0432\u044b\u043aa\u043c, pac\u043fpe\u0434e\u043b\u044f\u0439\u0442e o\u0447\u043a\u0438 a\u0442p\u0438\u0431y\u0442o\u0432 \u0447\u0442o\u0431\u044b y\u043by\u0447\u0448\u0438\u0442\u044c \u0431oe\u0432\u044be \u043aa\u0447ec\u0442\u0432a \u0438 o\u0447\u043a\u0438 \u043da\u0432\u044b\u043aa, \u0447\u0442o\u0431\u044b \u0438\u0437y\u0447\u0438\u0442\u044c \u043do\u0432\u044be \u0438\u043b\u0438 y\u043by\u0447\u0448\u0438\u0442\u044c y\u0436e \u0438\u0437y\u0447e\u043d\u043d\u044be. B\u0432epxy c\u043be\u0432a ec\u0442\u044c \u0448\u043aa\u043ba \u0436\u0438\u0437\u043d\u0438, \u0433\u043de\u0432a \u0438 o\u043f\u044b\u0442a. Ko\u0433\u0434a \u0437\u043da\u0447e\u043d\u0438e \u0436\u0438\u0437\u043d\u0438 0, \u043fepco\u043da\u0436 \u043fo\u0433\u0438\u0431\u043de\u0442. \u0427\u0442o\u0431\u044b \u044d\u0442o\u0433o \u043de c\u043by\u0447\u0438\u043boc\u044c, \u043da\u0436\u043c\u0438\u0442e \u043a\u043ba\u0432\u0438\u0448y 3, \u0434\u043b\u044f \u0432occ\u0442a\u043do\u0432\u043be\u043d\u0438\u044f \u0437\u0434opo\u0432\u044c\u044f, \u043ao\u043b\u0438\u0447ec\u0442\u0432o \u0437e\u043b\u0438\u0439 o\u0442o\u0431pa\u0436ae\u0442c\u044f \u0432\u0432epxy \u044d\u043apa\u043da. Ko\u0433\u0434a \u0437\u043da\u0447e\u043d\u0438e \u0436\u0438\u0437\u043d\u0438 \u043d\u0438\u0436e 50%(\u043apo\u043ce 0), a \u0437e\u043b\u044ce \u043fp\u0438cy\u0442c\u0432ye\u0442, \u043fpo\u0438\u0437o\u0439\u0434e\u0442 a\u0432\u0442o\u043be\u0447e\u043d\u0438e.",
        "\u0422a\u043a-\u0442o o\u043do \u043by\u0447\u0448e \u0431y\u0434e\u0442!",
        "Ba\u043c \u043de\u043ay\u0434a \u0431e\u0436a\u0442\u044c! Ba\u0448\u0438 \u0434\u043d\u0438 co\u0447\u0442e\u043d\u044b!",
        "\u0427\u0442o \u044d\u0442o?",
        "Xo\u0437\u044f\u0438\u043d, y \u043dac \u043de\u0442 \u0432pe\u043ce\u043d\u0438 \u0434\u043b\u044f \u043fpoc\u0442o\u044f, \u043de \u0437a\u0431\u044b\u0432a\u0439\u0442e.",
        "Mo\u043b\u0447a\u0442\u044c!",
        "K\u0442o \u0432\u044b \u0442a\u043a\u0438e?",
        "C\u043aopo y\u0437\u043dae\u0442e, xa-xa!",
        "???... Ha\u0434o \u0434o\u0433\u043da\u0442\u044c pe\u0431\u044f\u0442!",
        "",
    };
    /**
     * One row per class id, chosen by playerIndex, and one column per message index. Each value
     * selects the photoFiles entry drawn beside that message.
     */
    private static final byte[][] photoIndexes = {
        {0, 2, 1, 0, 1, 2, 0, 0, 0, 0, 4, 0, 3, 4, 0, 3, 0, 0},
        {0, 2, 1, 1, 2, 0, 1, 1, 1, 1, 4, 1, 3, 4, 1, 3, 1, 1},
        {0, 2, 1, 2, 0, 1, 2, 2, 2, 2, 4, 2, 3, 4, 2, 3, 2, 2},
    };
    private static final String[] photoFiles = {"photo0.img", "photo1.img", "photo2.img", "monster_face_6.img", "photo_4.img"};
    /**
     * Offsets that initHud adds to (48, mid height). Unit 0 stays there; units 1 and 2 stand at x
     * 24, 24 pixels above and below it.
     */
    private static final int[][] offsets = {{0, 0}, {-24, -24}, {-24, 24}};

    /**
     * The class id is read at construction. It fixes the portrait row used by buildUi and
     * showMessage and the skill granted in stage 14.
     */
    public TutorialScene(int v) {
        super(0);
        dialog = new Node();
        playerIndex = GameState.getCurrentInventory().getClassId();
    }

    public boolean isPlayable() { return false; }

    /**
     * Hides the score, hero and potion panels (stage 11 shows the last two again). Builds the
     * dialogue box and portrait in the bottom 80 pixels, which the bottom bar covers once
     * introOffset reaches 40.
     */
    public void buildUi() {
        super.buildUi();
        scoreBoard.setVisible(false);
        heroPanel.setVisible(false);
        potionPanel.setVisible(false);
        // The box is 8 pixels narrower than the scene and 72 tall, inset 4 pixels inside the
        // 80-pixel strip. For a scene height H it starts at y H-76.
        textBox = new TextNode(messages2[0], getWidth() - 8, 72);
        textBox.setPosition(4, getHeight() - 80 + 4);
        portrait = new SpriteNode(ResourceCache.getCachedImage(photoFiles[photoIndexes[playerIndex][0]]));
        portrait.setPosition(0, getHeight() - 80);
        portrait.setAnchor(36);
    }

    /**
     * Jumps to stage 20 from any stage. Stage 19 has no case in tickContent and passes all input
     * to the parent, so no other code here leaves it.
     */
    public void onRoomCleared() {
        setStage(20);
    }

    /**
     * Builds the map, then adds the effects, monsters and messages groups to its main layer. All
     * three share bounds built from the first lane-table entry: position offset by 8, height
     * reduced by 16. initHud reads monsters, so this must run first.
     */
    public void initWorld() {
        int sx = GameScene.getLaneTable()[0][0];
        int sy = GameScene.getLaneTable()[0][1];
        map = new MonsterVariant(this, 0, 1, 240, 320);
        backLayer.addChild(map);
        byte layer = map.getMainLayer();
        map.getLayer(layer).addChild(effects = new Group(0, sx + 8, map.getData().getWidth(), sy - 16));
        map.getLayer(layer).addChild(monsters = new Stage(0, sx + 8, map.getData().getWidth(), sy - 16));
        map.getLayer(layer).addChild(messages = new Group(0, sx + 8, map.getData().getWidth(), sy - 16));
    }

    /**
     * Dialogue stages only update the text box and wait for contains to move on. Each other listed
     * stage runs an animation and calls setStage when it completes. Stages with no case here, such
     * as 11, 15 and 19, are moved on by input or by onRoomCleared.
     */
    public void tickContent() {
        super.tickContent();
        switch (stage2) {
            case 0:
                // advanceIntro needs five ticks here: four raise introOffset from 0 to 40, and the
                // fifth reports done so stage 1 begins.
                if (advanceIntro()) setStage(stage2 + 1);
                break;
            case 1:
            case 3:
            case 7:
            case 9:
            case 13:
            case 17:
            case 21:
            case 24:
                textBox.update();
                break;
            case 2:
                // All three units get showFrame(4, 0) each tick, but only unit 0's x ends the
                // stage, at 200 or more.
                for (int i = 0; i < 3; i++) {
                    players[i].showFrame(4, 0);
                }
                if (players[0].getX() >= 200) setStage(3);
                break;
            case 4:
                // dialog advances until it reaches monsters width minus 120, the column
                // spawnMonsters(0) centred the first wave on.
                if (dialog.getX() < monsters.getWidth() - 120) {
                    dialog.moveBy(20, 0);
                } else {
                    setStage(5);
                    // Set after setStage(5), which has no entry action. Stage 5 therefore waits 30
                    // ticks and moves on at the 31st, leaving counter at 0 for the key practice in
                    // stage 11.
                    counter = 30;
                }
                break;
            case 5:
                if (counter > 0) {
                    counter--;
                } else {
                    setStage(6);
                }
                break;
            case 6:
                // dialog returns in 20-pixel steps until its x is no greater than unit 0's;
                // overshooting the spot just ends the stage.
                if (dialog.getX() > players[0].getX()) {
                    dialog.moveBy(-20, 0);
                } else {
                    setStage(7);
                }
                break;
            // The two non-chosen units get showFrame(-4, 0). Each one is removed from monsters
            // once its x is 80 or less, and the stage ends when neither is beyond 80.
            case 8: {
                boolean allDone = true;
                for (int i = 0; i < 3; i++) {
                    if (i != playerIndex) {
                        players[i].showFrame(-4, 0);
                        if (players[i].getX() > 80) {
                            allDone = false;
                        } else if (players[i].getParent() != null) {
                            monsters.removeChild(players[i]);
                        }
                    }
                }
                if (allDone) setStage(9);
                break;
            }
            case 10:
            case 14:
            case 18:
                // Slide the letterbox bars back out
                if (introOffset > 0) {
                    // Reverses advanceIntro: four ticks bring 40 back to 0, and the fifth calls
                    // setStage with the next stage.
                    introOffset -= 10;
                    backLayer.setPosition(0, -introOffset);
                } else {
                    setStage(stage2 + 1);
                }
                break;
            case 12:
            case 16:
            case 20:
                // The && means advanceIntro runs only on ticks where player.getSequence() returns
                // 0, so the bars do not start closing before then.
                if (player.getSequence() == 0 && advanceIntro()) setStage(stage2 + 1);
                break;
            case 23:
                // The player is given showFrame(4, 0) until its x passes monsters width minus 48;
                // then the final dialogue opens.
                if (player.getX() > monsters.getWidth() - 48) {
                    setStage(24);
                } else {
                    player.showFrame(4, 0);
                }
                break;
            case 25:
                player.showFrame(4, 0);
                // After the last message the player keeps walking. Passing within 16 pixels of the
                // right edge of monsters enters stage 99.
                if (player.getX() > monsters.getWidth() - 16) setStage(99);
                break;
        }
    }

    /**
     * Slides the bars in by 10 per call and moves backLayer up by the same amount. It returns true
     * only when called with introOffset already at 40, so callers advance one tick after the bars
     * are full.
     */
    private boolean advanceIntro() {
        if (introOffset < 40) {
            introOffset += 10;
            backLayer.setPosition(0, -introOffset);
            return false;
        }
        return true;
    }

    /**
     * Bars are drawn over the scene: the top one introOffset tall, the bottom one twice that. At
     * 40 they are 40 and 80 pixels, and the bottom bar matches the dialogue strip.
     */
    public void paint(Canvas2 canvas) {
        super.paint(canvas);
        canvas.setColor(0);
        canvas.fillRect(0, 0, getWidth(), introOffset);
        canvas.fillRect(0, getHeight() - (introOffset << 1), getWidth(), introOffset << 1);
        switch (stage2) {
            case 1:
            case 3:
            case 7:
            case 9:
            case 13:
            case 17:
            case 21:
            case 24:
                textBox.paint(canvas);
                portrait.paint(canvas);
                break;
        }
    }

    /**
     * Creates the three units in monsters and picks the one for the current class as both player
     * and Unit instance. Passes the four quick skills to its onEnter, then attaches the cursor
     * label, hidden, to the messages group.
     */
    public void initHud() {
        players = new Unit[3];
        for (int i = 0; i < 3; i++) {
            players[i] = Unit.create(this, i);
            players[i].setPosition(48 + offsets[i][0], (monsters.getHeight() >> 1) + offsets[i][1]);
            monsters.addChild(players[i]);
        }
        Unit.setInstance(players[GameState.getCurrentInventory().getClassId()]);
        player = players[GameState.getCurrentInventory().getClassId()];
        for (int i = 0; i < 4; i++) {
            player.onEnter(GameState.getQuickSkill(i));
        }
        scrollTo(player.getMoveSpeed());
        cursor = new FloatingLabel(player);
        cursor.setVisible(false);
        messages.addChild(cursor);
    }

    /**
     * Every monster here is created inactive. setStage(18) activates only what monsters holds at
     * that time. Types 1 and 2 are spawned after stage 18, during stage 24, and nothing here
     * activates them. Other type values add nothing.
     */
    private void spawnMonsters(int type) {
        if (type == 0) {
            int x = monsters.getWidth() - 120;
            // Stats come from GameData entry 0 scaled by 10000, with both trailing arguments set
            // to 1. Only element 0 of each result is used, so all four monsters get the same
            // values.
            long[] hps = Monster.computeCurve(GameData.monsterValues[0].hpBase * 10000, GameData.monsterValues[0].hpStep * 10000, 1, 1);
            long[] atks = Monster.computeLinearCurve(GameData.monsterValues[0].attackBase * 10000, GameData.monsterValues[0].attackStep * 10000, 1, 1);
            long[] defs = Monster.computeFlatCurve(GameData.monsterValues[0].defenseBase * 10000, GameData.monsterValues[0].defenseStep * 10000, 1, 1);
            for (int i = 0; i < 4; i++) {
                Monster m = Monster.create(this, 0, 1);
                m.init(1, hps[0], atks[0], defs[0]);
                // Random spread of 100 pixels either side of x, and at least 20 pixels clear of
                // the top and bottom of monsters.
                m.setPosition(MathUtil.random(x - 100, x + 100),
                              MathUtil.random(20, monsters.getHeight() - 20));
                // Delay and recovery grow by 8 per monster: 8, 16, 24 and 32 for i = 0 to 3.
                m.setDelay(8 + (i << 3));
                m.setRecovery(8 + (i << 3));
                m.setDrawOffset(2);
                m.setActive(false);
                m.weaken(4);
                monsters.addChild(m);
            }
        } else if (type == 1) {
            // x is monsters width minus 112. The two kind-2 monsters stand at y 16 and 64, and the
            // kind-14 one sits between them at y 40.
            int x = monsters.getWidth() - 64 - 48;
            for (int i = 0; i < 2; i++) {
                Monster arrow = Monster.create(this, 2, 1);
                arrow.setPosition(x, 16 + i * 48);
                arrow.init(1, 1, 1, 1);
                arrow.setDelay(1);
                arrow.setRecovery(1);
                arrow.setActive(false);
                monsters.addChild(arrow);
            }
            Monster spear = Monster.create(this, 14, 1);
            spear.setPosition(x, 40);
            spear.init(1, 1, 1, 1);
            spear.setDelay(1);
            spear.setRecovery(1);
            spear.setActive(false);
            monsters.addChild(spear);
        } else if (type == 2) {
            // Placed 80 pixels left of the type 1 column, at monsters width minus 192, centred
            // vertically.
            int x = monsters.getWidth() - 64 - 48;
            Monster queen = Monster.create(this, 18, 1);
            queen.setPosition(x - 80, monsters.getHeight() >> 1);
            queen.init(1, 1, 1, 1);
            queen.setDelay(1);
            queen.setRecovery(1);
            queen.setActive(false);
            monsters.addChild(queen);
        }
    }

    /**
     * Input filter for each stage. It returns false where no input is taken, pages dialogue
     * itself, and lets only the listed key codes reach super.contains during practice. Stages not
     * listed, such as 12 and 19, pass everything through.
     */
    public boolean contains(int event, int keyCode) {
        switch (stage2) {
            case 0:
            case 2:
            case 4:
            case 5:
            case 6:
            case 8:
            case 10:
            case 14:
            case 16:
            case 18:
            case 20:
            case 22:
            case 23:
            case 25:
                // No player input during these stages
                return false;

            case 1:
            case 3:
            case 7:
            case 9:
            case 13:
            case 17:
            case 21:
            case 24:
                // Dialogue: a confirm key turns the page or moves on to the next message
                if (event == 1 && (keyCode == 16 || keyCode == 32 || keyCode == 16384)) {
                    // A confirm advances the script only when the box is on its last page. Each
                    // stage also accepts only the progress values it expects, so one confirm
                    // cannot skip a message.
                    if (textBox.isLastPage()) {
                        switch (stage2) {
                            case 1:
                                if (progress == 0) {
                                    progress = 1;
                                    showMessage(progress);
                                    setStage(2);
                                }
                                break;
                            case 3:
                                if (progress == 1) {
                                    progress = 2;
                                    showMessage(progress);
                                    setStage(4);
                                }
                                break;
                            case 7:
                                // Confirms at progress 2 to 5 load messages 3 to 6. Loading 6
                                // starts stage 8, and that message appears in stage 9 once the
                                // other units have left.
                                if (progress >= 2 && progress <= 5) {
                                    progress++;
                                    showMessage(progress);
                                    if (progress == 6) setStage(8);
                                }
                                break;
                            case 9:
                                if (progress == 6) {
                                    progress = 7;
                                    showMessage(progress);
                                    setStage(10);
                                }
                                break;
                            case 13:
                                if (progress == 7) {
                                    progress = 8;
                                    showMessage(progress);
                                    setStage(14);
                                }
                                break;
                            case 17:
                                if (progress == 8) {
                                    progress = 9;
                                    showMessage(progress);
                                    setStage(18);
                                }
                                break;
                            case 21:
                                // progress is 9 here, so message 10 is loaded. setStage jumps to
                                // 23 and skips 22, and the message appears when the walk in stage
                                // 23 reaches stage 24.
                                if (progress >= 9) {
                                    progress++;
                                    showMessage(progress);
                                    setStage(23);
                                }
                                break;
                            case 24:
                                // Steps through messages 11 to 17. Message 12 also brings in the
                                // type 2 wave, message 16 despawns each actor copied from
                                // monsters, and loading 17 ends the dialogue with stage 25.
                                if (progress >= 10 && progress <= 16) {
                                    progress++;
                                    showMessage(progress);
                                    if (progress == 12) spawnMonsters(2);
                                    if (progress == 16) {
                                        Vector allMonsters = monsters.copyActors();
                                        for (int i = 0; i < allMonsters.size(); i++) {
                                            ((Monster) allMonsters.elementAt(i)).despawn();
                                        }
                                    }
                                    if (progress == 17) setStage(25);
                                }
                                break;
                        }
                    } else {
                        // Pages remain, so the confirm only turns the page and progress stays the
                        // same.
                        textBox.nextPage();
                    }
                }
                return false;

            case 11:
                // Key practice: the cursor asks for each direction in turn
                if (event == 2) {
                    switch (keyCode) {
                        case 1:
                        case 2:
                        case 4:
                        case 8:
                        case 16:
                        case 2048:
                        case 8192:
                        case 16384:
                        case 32768:
                        case 131072:
                            // Steps 0 to 3 each accept their own pair of codes. Matching events
                            // raise counter from 0 to 10, and the eleventh matching event advances
                            // the sequence and resets counter. Step 4 advances on a single
                            // matching code and closes the practice.
                            switch (cursor.getSequence()) {
                                case 0:
                                    if (keyCode == 4 || keyCode == 8192) {
                                        if (counter < 10) counter++;
                                        else { cursor.setSequence(1); counter = 0; }
                                    }
                                    break;
                                case 1:
                                    if (keyCode == 8 || keyCode == 32768) {
                                        if (counter < 10) counter++;
                                        else { cursor.setSequence(2); counter = 0; }
                                    }
                                    break;
                                case 2:
                                    if (keyCode == 2 || keyCode == 131072) {
                                        if (counter < 10) counter++;
                                        else { cursor.setSequence(3); counter = 0; }
                                    }
                                    break;
                                case 3:
                                    if (keyCode == 1 || keyCode == 2048) {
                                        if (counter < 10) counter++;
                                        else { cursor.setSequence(4); counter = 0; }
                                    }
                                    break;
                                case 4:
                                    if (keyCode == 16 || keyCode == 16384) {
                                        cursor.setSequence(5);
                                        cursor.setVisible(false);
                                        counter = 0;
                                        setStage(12);
                                    }
                                    break;
                            }
                            // Any of the ten listed codes reaches the parent, whether it matches
                            // the current step or not. Other codes and other event values are
                            // dropped.
                            return super.contains(event, keyCode);
                    }
                }
                return false;

            case 15:
                // Free movement until the confirm key is pressed
                if (event == 1) {
                    // Only this code on event 1 ends the free practice. It is still forwarded, so
                    // the parent sees it too.
                    if (keyCode == 262144) {
                        cursor.setVisible(false);
                        setStage(16);
                        return super.contains(event, keyCode);
                    }
                } else if (event == 2) {
                    switch (keyCode) {
                        case 1:
                        case 2:
                        case 4:
                        case 8:
                        case 16:
                        case 2048:
                        case 8192:
                        case 16384:
                        case 32768:
                        case 131072:
                            return super.contains(event, keyCode);
                    }
                }
                return false;

            default:
                return super.contains(event, keyCode);
        }
    }

    /**
     * Puts message index into the box and swaps the portrait to the image that photoIndexes gives
     * for this class and index.
     */
    private void showMessage(int index) {
        textBox.setText(messages2[index]);
        portrait.setImage(ResourceCache.getCachedImage(photoFiles[photoIndexes[playerIndex][index]]));
        portrait.updateSize();
    }

    /**
     * Assigns the stage and runs its one-time entry action; stages with no case here only change
     * stage2. Callers that need extra state set it after this call, as stage 5 does with counter.
     */
    private void setStage(int next) {
        stage2 = next;
        switch (stage2) {
            case 4:
                setOverlay(dialog);
                dialog.setPosition(player.getX(), player.getY());
                spawnMonsters(0);
                break;
            case 11:
                // Limits come from the player's x when stage 11 starts. The stat override spans
                // 120 pixels either side, so x 200 gives 80 to 320. Stage 18 clears both limits
                // with null.
                setViewLimit(new Rect(player.getX() - 120, 0, 0, monsters.getHeight()));
                player.setStatOverride(new Rect(player.getX() - 120, 0, player.getX() + 120, monsters.getHeight()));
                setOverlay(player);
                cursor.setVisible(true);
                heroPanel.setVisible(true);
                potionPanel.setVisible(true);
                break;
            case 14:
                // Grant the first skill for the chosen character
                switch (playerIndex) {
                    case 0:
                        GameState.getSkill(0).setLevel(1);
                        GameState.setQuickSkill(GameState.getSkill(0), 0);
                        player.onEnter(GameState.getSkill(0));
                        break;
                    case 1:
                        GameState.getSkill(6).setLevel(1);
                        GameState.setQuickSkill(GameState.getSkill(6), 0);
                        player.onEnter(GameState.getSkill(6));
                        break;
                    case 2:
                        GameState.getSkill(0).setLevel(1);
                        GameState.setQuickSkill(GameState.getSkill(0), 0);
                        player.onEnter(GameState.getSkill(0));
                        break;
                }
                break;
            case 15:
                cursor.setVisible(true);
                break;
            case 21:
                break;
            case 23:
                break;
            case 24:
                player.setDrawOffset(2);
                spawnMonsters(1);
                break;
            // Lifts the limits set in stage 11, activates whatever monsters holds now, and adds a
            // MainMenu to the scene before the bars slide out.
            case 18: {
                setViewLimit((Rect) null);
                player.setStatOverride((Rect) null);
                Vector allMonsters = monsters.copyActors();
                for (int i = 0; i < allMonsters.size(); i++) {
                    ((Monster) allMonsters.elementAt(i)).setActive(true);
                }
                getScene().addChild(new MainMenu(null, 0));
                break;
            }
            case 17:
                // levelUp runs only below level 2, so a class already at level 2 or higher is not
                // raised here.
                if (GameState.getCurrentInventory().getLevel() < 2) {
                    player.levelUp();
                }
                break;
            case 99:
                // unlock is called with true, then a LoadingScreen wrapping a new TownScreen is
                // added to the scene.
                GameState.unlock(true);
                getScene().addChild(new LoadingScreen(new TownScreen()));
                break;
        }
    }
}
