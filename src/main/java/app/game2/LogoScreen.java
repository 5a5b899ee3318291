/*
 * Startup screen that asks whether to play music, then loads the game's resources one step per
 * tick while showing a status line. The state field drives contains, tickContent and drawContent
 * together. State 1 waits for the sound choice, state 4 calls loadStep with a rising loadIndex,
 * and states 0, 2 and 3 are timed logo stages measured from startTime. loadStep fills static
 * tables in GameData and other caches. When it reports completion, a LoadingScreen for a new
 * CoverScreen is added to the scene; a failure result is rethrown as a RuntimeException.
 */
package app.game2;

import app.game.Canvas2;
import app.resource.MusicPlayer;
import app.resource.ResourceCache;
import app.scene.Node;
import dkii.data.ActionInfo;
import dkii.data.ArmorInfo;
import dkii.data.BuffInfo;
import dkii.data.ClassInfo;
import dkii.data.EffectInfo;
import dkii.data.ItemInfo;
import dkii.data.ItemInfo2;
import dkii.data.NoticeInfo;
import dkii.data.RangeInfo;
import dkii.data.SkillInfo;
import dkii.data.StatInfo;
import dkii.data.TextInfo;
import dkii.data.ValueTable;
import dkii.skill.GameData;
import dkii.skill.GameState;
import dkii.skill.UiImages;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class LogoScreen extends BaseScreen {

    /**
     * Horizontal offsets from the screen centre for the three logo animations, indexed like
     * logoSprites.
     */
    private static final int[] offsets = new int[]{-1, -53, 51};
    /**
     * Only its length is used, to size the shared frame array to three.
     */
    private static final int[] PHASES = new int[]{5, 6, 7};
    private Image iconImage;
    private Image logoImage;
    private Image soundImage;
    private Image logoImages[];
    /**
     * The three animations share frames logo5 to logo7, and each one advances once per tick in
     * state 2.
     */
    private Animation logoSprites[];
    /**
     * Screen stage: 0 and 1 show the logo, 1 also shows the sound prompt, 2 and 3 run the animated
     * logo, and 4 runs the loading steps.
     */
    private int state;
    /**
     * Index of the next loadStep to run; it advances by one after each step that returns neither
     * the completion text nor the failure text.
     */
    private int loadIndex;
    /**
     * Reference time for the timed stages, reset whenever a stage starts a new wait.
     */
    private long startTime = System.currentTimeMillis();
    /**
     * Status text drawn in state 4, replaced by each loadStep result.
     */
    private String loadMessage;

    public LogoScreen() {
        this.loadMessage = "\u0418\u043d\u0438\u0446\u0438\u0430\u043b\u0438\u0437\u0430\u0446\u0438\u044f";
        logoImage = ResourceCache.loadImage("/res/logostar.png");
        soundImage = ResourceCache.loadImage("/res/soundAsk.png");
        iconImage = ResourceCache.loadImage("/res/cmicon.png");
        // Images logo0 to logo7 are loaded by index: 0 to 4 serve as per-animation images and 5 to
        // 7 as the shared frames.
        logoImages = new Image[8];
        for (int i = 0; i < 8; i++) {
            logoImages[i] = ResourceCache.loadImage("/res/logo" + i + ".png");
        }
        Image[] frames = new Image[PHASES.length];
        frames[0] = logoImages[5];
        frames[1] = logoImages[6];
        frames[2] = logoImages[7];
        logoSprites = new Animation[3];
        logoSprites[0] = new Animation(logoImages[0], frames, logoImages[2], 0, 16);
        logoSprites[1] = new Animation(logoImages[2], frames, logoImages[3], 1, 20);
        logoSprites[2] = new Animation(logoImages[1], frames, logoImages[4], 2, 24);
        // The screen starts directly on the sound question, so input handled in contains decides
        // when loading begins.
        state = 1;
    }

    public final boolean contains(int type, int key) {
        Node n = lastChild();
        // The topmost touchable child, such as a LoadingScreen added later, takes the input
        // instead of this screen.
        if (n != null && n.isTouchable()) {
            return n.contains(type, key);
        }

        // sound question: 32 turns music on, 64 turns it off
        switch (state) {
            case 1:
                // Only input type 1 is handled; other types or keys leave the state at 1. Both
                // choices load logobg.png, set the volume and reset startTime before moving to
                // state 4, but only key 32 starts the looping track.
                if (type == 1) {
                    if (key == 32) {
                        state=4;
                        logoImage = ResourceCache.loadImageOrDefault("/res/logobg.png");
                        MusicPlayer.setVolume(40);
                        MusicPlayer.playLoop("/res/sound1.mid", 1);
                        startTime = System.currentTimeMillis();
                    } else if (key == 64) {
                        state=4;
                        logoImage = ResourceCache.loadImageOrDefault("/res/logobg.png");
                        MusicPlayer.setVolume(0);
                        startTime = System.currentTimeMillis();
                    }
                }
                break;

            case 0:
            case 2:
            case 3:
            case 4:
            default:
                break;
        }
        // Returns false whether or not a key was handled.
        return false;
    }

    public final void tickContent() {
        switch (state) {
            case 0:
                // Waits one second from startTime before moving on to the sound question.
                if (System.currentTimeMillis() - startTime >= 1000) {
                    this.state = 1;
                    return;
                }
                return;
            case 2:
                // After a one-second delay, every tick advances all three animations. When the
                // third reaches phase 3, startTime is reset and state 3 holds for two more seconds
                // before loading starts.
                if (System.currentTimeMillis() - startTime >= 1000) {
                    for (int i = 0; i < 3; i++) {
                        this.logoSprites[i].advance();
                    }
                    if (Animation.getPhase(this.logoSprites[2]) == 3) {
                        this.state = 3;
                        this.startTime = System.currentTimeMillis();
                        return;
                    }
                    return;
                }
                return;
            case 3:
                if (System.currentTimeMillis() - this.startTime >= 2000) {
                    this.state = 4;
                }
                return;
            case 4:
                // Only one loading step runs per tick, so the status line can be redrawn between
                // steps.
                this.loadMessage = loadStep(this.loadIndex);
                // The failure text from loadStep ends startup with an exception that carries the
                // same text.
                if (this.loadMessage.equals("C\u0431o\u0439")) {
                    throw new RuntimeException("C\u0431o\u0439");
                } else if (this.loadMessage.equals("\u0423c\u043fe\u0448\u043d\u043e")) {
                    // Completion adds a LoadingScreen whose target is a new CoverScreen; loadIndex
                    // is not advanced in this case.
                    getScene().addChild(new LoadingScreen(new CoverScreen()));
                    return;
                } else {
                    this.loadIndex++;
                    return;
                }
            default:
                return;
        }
    }

    public final void drawContent(Canvas2 c) {
        // BaseScreen content is drawn first. Each state then fills the whole area with color 0
        // before drawing its own images or text.
        super.drawContent(c);
        switch (this.state) {
            case 0:
                c.setColor(0);
                c.fillRect(0, 0, getWidth(), getHeight());
                // The logo is drawn at the horizontal centre, 32 pixels down, and the icon at the
                // horizontal centre, 90 pixels above the bottom.
                c.drawImage(this.logoImage, getWidth() >> 1, 32, 17);
                c.drawImage(this.iconImage, getWidth() >> 1, getHeight() - 90, 3);
                return;
            case 1:
                c.setColor(0);
                c.fillRect(0, 0, getWidth(), getHeight());
                c.drawImage(this.logoImage, getWidth() >> 1, 32, 17);
                // The sound prompt is placed at x 0 with y equal to the height, drawn between the
                // logo and the icon.
                c.drawImage(this.soundImage, 0, getHeight(), 36);
                c.drawImage(this.iconImage, getWidth() >> 1, getHeight() - 90, 3);
                return;
            case 2:
            case 3:
                // Centre point for the logo and, together with offsets, for the three animations;
                // at width 240 the animations sit at x 119, 67 and 171.
                int cy = getHeight() >> 1;
                int cx = getWidth() >> 1;
                c.setColor(0);
                c.fillRect(0, 0, getWidth(), getHeight());
                c.drawImage(this.logoImage, cx, cy, 3);
                for (int i = 0; i < 3; i++) {
                    this.logoSprites[i].draw(c, cx + offsets[i], cy);
                }
                return;
            case 4:
                c.setColor(0);
                c.fillRect(0, 0, getWidth(), getHeight());
                c.setColor(16777215);
                // Status text is drawn 2 pixels in from the left and 2 pixels up from the bottom.
                c.drawString(this.loadMessage, 2, getHeight() - 2, 36);
                return;
            default:
                return;
        }
    }

    // runs one loading step and returns the status text to show
    private static String loadStep(int i) {
        // Steps 0 to 3 hand work to UiImages and ResourceCache, step 4 reads the data tables, step
        // 5 restores saved state, and step 6 reports completion. Any other index, or any
        // exception, yields the failure text, which tickContent turns into a RuntimeException.
        try {
            InputStream in;
            DataInputStream dis;
            switch (i) {
                case 0:
                    UiImages.getInstance().loadImages();
                    return "C\u0442\u0430\u0442\u0438\u0447.pecypc\u044b";
                case 1:
                    ResourceCache.loadBackdrops();
                    return "\u0414a\u043d\u043d\u044be \u0444o\u043d\u0430";
                case 2:
                    ResourceCache.loadLevels();
                    return "\u0414a\u043d\u043d\u044be \u043aap\u0442\u044b";
                case 3:
                    ResourceCache.loadAnimations();
                    return "A\u043d\u0438\u043c\u0430\u0446\u0438\u044f";
                case 4:
                    in = "".getClass().getResourceAsStream("/res/tail.dat");
                    dis = new DataInputStream(in);
                    int count = dis.readShort();
                    GameData.dialogues = new ItemInfo[count];
                    // The loop is bounded by the array length, so exactly count records are read
                    // from the stream.
                    for (int i1 = 0; i1 < GameData.dialogues.length; i1++) {
                        GameData.dialogues[i1] = new ItemInfo(dis);
                    }
                    in.close();

                    in = "".getClass().getResourceAsStream("/res/herobase.dat");
                    dis = new DataInputStream(in);
                    count = dis.readShort();
                    GameData.heroClasses = new SkillInfo[count];
                    for (int i1 = 0; i1 < GameData.heroClasses.length; i1++) {
                        GameData.heroClasses[i1] = new SkillInfo(dis);
                    }
                    in.close();

                    in = "".getClass().getResourceAsStream("/res/itembase.dat");
                    dis = new DataInputStream(in);
                    count = dis.readShort();
                    GameData.itemBases = new NoticeInfo[count];
                    for (int i1 = 0; i1 < GameData.itemBases.length; i1++) {
                        GameData.itemBases[i1] = new NoticeInfo(dis);
                    }
                    in.close();

                    in = "".getClass().getResourceAsStream("/res/itemvalue.dat");
                    dis = new DataInputStream(in);
                    count = dis.readShort();
                    GameData.itemValues = new EffectInfo[count];
                    for (int i1 = 0; i1 < GameData.itemValues.length; i1++) {
                        GameData.itemValues[i1] = new EffectInfo(dis);
                    }
                    in.close();

                    in = "".getClass().getResourceAsStream("/res/itemdrop.dat");
                    dis = new DataInputStream(in);
                    count = dis.readShort();
                    GameData.itemDrops = new RangeInfo[count];
                    for (int i1 = 0; i1 < GameData.itemDrops.length; i1++) {
                        GameData.itemDrops[i1] = new RangeInfo(dis);
                    }
                    in.close();

                    in = "".getClass().getResourceAsStream("/res/itemfix.dat");
                    dis = new DataInputStream(in);
                    count = dis.readShort();
                    GameData.itemAffixes = new BuffInfo[count];
                    for (int i1 = 0; i1 < GameData.itemAffixes.length; i1++) {
                        GameData.itemAffixes[i1] = new BuffInfo(dis);
                    }
                    in.close();

                    in = "".getClass().getResourceAsStream("/res/itemset.dat");
                    dis = new DataInputStream(in);
                    count = dis.readShort();
                    GameData.itemSets = new StatInfo[count];
                    for (int i1 = 0; i1 < GameData.itemSets.length; i1++) {
                        GameData.itemSets[i1] = new StatInfo(dis);
                    }
                    in.close();

                    in = "".getClass().getResourceAsStream("/res/skillbase.dat");
                    dis = new DataInputStream(in);
                    count = dis.readShort();
                    GameData.skills = new ClassInfo[count];
                    for (int i1 = 0; i1 < GameData.skills.length; i1++) {
                        GameData.skills[i1] = new ClassInfo(dis);
                    }
                    in.close();

                    in = "".getClass().getResourceAsStream("/res/skillvalue.dat");
                    dis = new DataInputStream(in);
                    count = dis.readShort();
                    GameData.skillValues = new ValueTable[count];
                    for (int i1 = 0; i1 < GameData.skillValues.length; i1++) {
                        GameData.skillValues[i1] = new ValueTable(dis);
                    }
                    in.close();

                    in = "".getClass().getResourceAsStream("/res/monsterbase.dat");
                    dis = new DataInputStream(in);
                    count = dis.readShort();
                    GameData.monsterBases = new TextInfo[count];
                    for (int i1 = 0; i1 < GameData.monsterBases.length; i1++) {
                        GameData.monsterBases[i1] = new TextInfo(dis);
                    }
                    in.close();

                    in = "".getClass().getResourceAsStream("/res/monstervalue.dat");
                    dis = new DataInputStream(in);
                    count = dis.readShort();
                    GameData.monsterValues = new ArmorInfo[count];
                    for (int i1 = 0; i1 < GameData.monsterValues.length; i1++) {
                        GameData.monsterValues[i1] = new ArmorInfo(dis);
                    }
                    in.close();

                    in = "".getClass().getResourceAsStream("/res/battle.dat");
                    dis = new DataInputStream(in);
                    count = dis.readShort();
                    GameData.battles = new ActionInfo[count];
                    for (int i1 = 0; i1 < GameData.battles.length; i1++) {
                        GameData.battles[i1] = new ActionInfo(dis);
                    }
                    in.close();

                    in = "".getClass().getResourceAsStream("/res/stage.dat");
                    dis = new DataInputStream(in);
                    count = dis.readShort();
                    GameData.stageRooms = new ItemInfo2[count];
                    for (int i1 = 0; i1 < GameData.stageRooms.length; i1++) {
                        GameData.stageRooms[i1] = new ItemInfo2(dis);
                    }
                    in.close();

                    // All thirteen tables load within this one step, so the status text does not
                    // change while they are read.
                    return "\u0414\u0430\u043d\u043d\u044b\u0435 \u0438\u0433p\u044b";
                case 5:
                    // Hero 0 is selected before loadSystem. loadHero runs only when loadSystem
                    // returns true, and both outcomes return the same status text.
                    GameState.update();
                    GameState.setCurrentHero(0);
                    if (!GameState.loadSystem()) {
                        return "\u0417a\u043f\u0438c\u044c...";
                    }
                    GameState.loadHero();
                    return "\u0417a\u043f\u0438c\u044c...";
                case 6:
                    // The completion text; once tickContent sees it, loadIndex stops advancing.
                    return "\u0423c\u043fe\u0448\u043d\u043e";
                default:
                    return "C\u0431o\u0439";
            }
        } catch (Exception ex) {
            // The stack trace is printed and the failure text is returned, so an exception in
            // steps 0 to 5 ends startup through tickContent's RuntimeException.
            ex.printStackTrace();
            return "C\u0431o\u0439";
        }
    }
}
