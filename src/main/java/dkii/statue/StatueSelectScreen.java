/*
 * Runs hero selection. The top half shows three StatueSprite nodes on a rotating carousel, and the
 * bottom half shows a photo, stats, name, level and description for the selected hero. Left and
 * right shift every statue's target angle by 120, but only once all statues have settled, and then
 * refresh the info widgets. Confirm starts a new story, or opens a continue/new menu that leads to
 * a difficulty menu gated by the highest unlocked difficulty. Static accessors give StatueSprite
 * the fields it hides while rotating and the tables it draws with.
 */
package dkii.statue;

import app.game.GameLoop;
import app.resource.ResourceCache;
import app.scene.Group;
import app.scene.Selector;
import app.scene.Label;
import app.scene.SpriteNode;
import app.scene.TextNode;
import app.game2.CoverScreen;
import app.game2.LoadingScreen;
import app.game2.StoryScreen;
import app.game2.TownScreen;
import dkii.screen.LabeledPanel;
import dkii.screen.ListMenu;
import dkii.screen.Panel;
import dkii.skill.GameData;
import dkii.skill.GameState;
import dkii.d.stats.ValuePanel;

import javax.microedition.lcdui.Image;

public final class StatueSelectScreen extends LabeledPanel {
    /**
     * Per-statue offsets subtracted from the sprite position to place the static statue image.
     */
    private static final int[][] statueOrigins = new int[][]{{19, 56}, {27, 51}, {18, 52}};
    /**
     * Indexed by statue, then by model frame. Each entry holds an x offset, a y offset and the
     * argument passed to weapon.draw before the coordinates. Statue 1 has four frames and the
     * others three, so each frame lookup must stay inside its row.
     */
    private static final int[][][] slotAnchors = new int[][][]{{{-2, -23, 1}, {-2, -22, 1}, {-2, -21, 1}}, {{1, -18, 5}, {1, -17, 5}, {1, -16, 5}, {1, -16, 5}},
            {{-15, -32, 0}, {-14, -31, 0}, {-13, -28, 0}}};

    /**
     * Indexed by hero index; StatueSprite loads the animated model for each statue from this
     * table.
     */
    public static final String[] modelFiles = new String[]{"n111.xma", "NT2-2.xma", "NT3.xma"};
    private static final String[] weaponFiles = new String[]{"j1.xma", "G1.xma", "f1.xma"};
    /**
     * onCommand compares commands by string. Index 0 leads to the difficulty menu and index 1
     * starts a fresh story for the hero.
     */
    private static final String[] buttonLabels = new String[]{"\u041fpo\u0434o\u043b\u0436.", "Ho\u0432a\u044f"};
    /**
     * One entry per difficulty level. An entry's position is compared with
     * GameState.getMaxDifficulty() to decide if it is usable.
     */
    private static final String[] menuLabels = new String[]{"Hop\u043ca", "Ko\u0448\u043cap", "\u0410\u0434"};
    private StatueSprite[] statues;
    private Group statueLayer;
    private Group infoLayer;
    private SpriteNode photo;
    private Label nameLabel;
    private Label levelLabel;
    private TextNode descriptionLabel;
    private ListMenu confirmMenu;
    private ListMenu selectMenu;
    private ValuePanel statueView;
    /**
     * Always 0 to 2, wrapping at both ends, and mirrored into GameState.setCurrentHero on every
     * change.
     */
    private int selectedIndex;

    static {
        String[] altLabels = {"O\u0442\u043ce\u043da", "Ho\u0432a\u044f"};
    }

    public StatueSelectScreen() {
        setBounds(0, 0, GameLoop.getInstance().getScreenWidth(), GameLoop.getInstance().getScreenHeight());
        selectedIndex = GameState.getCurrentHero();
        activate((byte) 1);
    }

    protected final void setParent(Group parent) {
        super.setParent(parent);
        this.addChild(new Panel(0, 0, getWidth(), getHeight() >> 1));
        // Subtraction binds before the shift, so a 320-pixel screen gives a height of (320-32)>>1
        // = 144.
        statueLayer = new Group(8, 8, getWidth() - 16, getHeight() - 32 >> 1);
        this.addChild(statueLayer);
        infoLayer = new Group(0, getHeight() >> 1, getWidth(), getHeight() >> 1);
        this.addChild(infoLayer);
        Image statueBg = ResourceCache.loadImage("/res/create_background.img");
        SpriteNode leftBg = new SpriteNode(statueBg);
        SpriteNode rightBg = new SpriteNode(statueBg);
        rightBg.setMode(2);
        // The mirrored copy is placed at a fixed x of 112, so both halves of the backdrop assume a
        // fixed pixel layout.
        rightBg.setPosition(112, 0);
        statueLayer.addChild(leftBg);
        statueLayer.addChild(rightBg);
        setLabels("B\u044b\u0431op", "Ha\u0437a\u0434");
        infoLayer.addChild(new Panel(0, 0, infoLayer.getWidth(), infoLayer.getHeight()));
        statues = new StatueSprite[3];
        for (int i = 0; i < 3; i++) {
            // The selected statue starts at angle 90 and the others sit 120 apart. For example,
            // with selectedIndex 1 the angles are -30, 90 and 210. Starting angles are relative to
            // the selection, so the chosen hero is always the one at 90.
            statues[i] = new StatueSprite(this, i, 120, 124, 90 + (i - selectedIndex) * 120);
            this.addChild(statues[i]);
        }
        // The file name is built from the index, for example photo2.png for hero 2. The same
        // pattern is repeated wherever the selection changes.
        photo = new SpriteNode(ResourceCache.getCachedImage(new StringBuffer().append("photo").append(selectedIndex).append(".png").toString()));
        photo.setPosition(8, 90);
        photo.setAnchor(36);
        infoLayer.addChild(photo);
        statueView = new ValuePanel(GameState.getChild(selectedIndex));
        statueView.setPosition(90, 62);
        infoLayer.addChild(statueView);
        infoLayer.addChild(nameLabel = new Label(GameData.heroClasses[selectedIndex].title, 90, 10, 0, 11227394, 16245951, true));
        infoLayer.addChild(levelLabel = new Label(new StringBuffer().append("LV ").append(GameState.getChild(selectedIndex).getLevel()).append(" ").append(GameData.heroClasses[selectedIndex].name).toString(), 90, 34, 0, 11227394, 16245951, true));
        infoLayer.addChild(descriptionLabel = new TextNode(GameData.heroClasses[selectedIndex].description, infoLayer.getWidth() - 16, 60));
        descriptionLabel.setPosition(8, 94);
        // Both menus are placed once, 48 px up and left of the initially selected statue, and are
        // not moved when the selection rotates.
        confirmMenu = new ListMenu(this, buttonLabels, statues[selectedIndex].getX() - 48, statues[selectedIndex].getY() - 48, 96, 86);
        selectMenu = new ListMenu(this, menuLabels, statues[selectedIndex].getX() - 48, statues[selectedIndex].getY() - 48, 96, 86);
        // Entries up to the highest unlocked difficulty get bright colours and the rest are
        // dimmed. For example, with max difficulty 1 the first two are bright. onCommand
        // separately refuses the dimmed ones.
        for (int i = 0; i < menuLabels.length; i++) {
            if (i <= GameState.getMaxDifficulty()) {
                selectMenu.getLabel(i).setShadowColor(6579300);
                selectMenu.getLabel(i).setColor(16777215);
            } else {
                selectMenu.getLabel(i).setShadowColor(3289650);
                selectMenu.getLabel(i).setColor(6579300);
            }
        }
    }

    /**
     * Right-key step. Input is ignored while any statue's angle still differs from its target, so
     * a rotation cannot be stacked on one in progress. The index wraps from 2 to 0, and every
     * target drops by 120 so each statue moves one place. The info widgets then switch to the new
     * hero; StatueSprite keeps them hidden until the motion ends.
     */
    private void advanceSelection() {
        boolean allSettled = true;
        for (int i = 0; i < 3; i++) {
            if (StatueSprite.getCurrentPos(statues[i]) != StatueSprite.getTargetPos(statues[i])) {
                allSettled = false;
                break;
            }
        }
        if (allSettled) {
            selectedIndex++;
            if (selectedIndex >= 3) {
                selectedIndex = 0;
            }
            GameState.setCurrentHero(selectedIndex);
            for (int i = 0; i < 3; i++) {
                StatueSprite.setTargetPos(statues[i], StatueSprite.getTargetPos(statues[i]) - 120);
            }
            photo.setImage(ResourceCache.getCachedImage(new StringBuffer().append("photo").append(selectedIndex).append(".png").toString()));
            statueView.refresh(GameState.getChild(selectedIndex));
            nameLabel.setText(GameData.heroClasses[selectedIndex].title);
            levelLabel.setText(new StringBuffer().append("LV ").append(GameState.getChild(selectedIndex).getLevel()).append(" ").append(GameData.heroClasses[selectedIndex].name).toString());
            descriptionLabel.setText(GameData.heroClasses[selectedIndex].description);
        }
    }

    /**
     * From the first menu, entry 0 adds the difficulty menu to the scene. Entry 1 resets the hero,
     * forces difficulty 0 and loads the story. From the difficulty menu, an index above the
     * unlocked maximum is ignored, and any other index sets the difficulty and loads the town.
     */
    public final void onCommand(Selector source, String command) {
        if (source == confirmMenu) {
            if (command.equals(buttonLabels[0])) {
                selectMenu.setSelectable(true);
                selectMenu.setVisible(true);
                selectMenu.setFocusable(true);
                getScene().addChild(selectMenu);
                return;
            }
            if (command.equals(buttonLabels[1])) {
                GameState.resetHero(selectedIndex);
                GameState.setDifficulty(0);
                getScene().addChild(new LoadingScreen(new StoryScreen()));
                return;
            }
        } else if (source == selectMenu && selectMenu.getIndex() <= GameState.getMaxDifficulty()) {
            GameState.setDifficulty(selectMenu.getIndex());
            getScene().addChild(new LoadingScreen(new TownScreen()));
        }
    }

    /**
     * Handles only action type 1 and always returns Group.contains.
     */
    public final boolean contains(int actionType, int keyCode) {
        switch (actionType) {
            case 1:
                switch (keyCode) {
                    case 4:
                    case 8192:
                        // Left-key step, mirroring advanceSelection: it waits for all statues to
                        // settle, wraps from 0 to 2, and adds 120 to every target.
                        boolean allSettled = true;
                        for (int i = 0; i < 3; i++) {
                            if (StatueSprite.getCurrentPos(statues[i]) != StatueSprite.getTargetPos(statues[i])) {
                                allSettled = false;
                                break;
                            }
                        }
                        if (allSettled) {
                            selectedIndex--;
                            if (selectedIndex < 0) {
                                selectedIndex = 2;
                            }
                            GameState.setCurrentHero(selectedIndex);
                            for (int i = 0; i < 3; i++) {
                                StatueSprite.setTargetPos(statues[i], StatueSprite.getTargetPos(statues[i]) + 120);
                            }
                            photo.setImage(ResourceCache.getCachedImage(new StringBuffer().append("photo").append(selectedIndex).append(".png").toString()));
                            statueView.refresh(GameState.getChild(selectedIndex));
                            nameLabel.setText(GameData.heroClasses[selectedIndex].title);
                            levelLabel.setText(new StringBuffer().append("LV ").append(GameState.getChild(selectedIndex).getLevel()).append(" ").append(GameData.heroClasses[selectedIndex].name).toString());
                            descriptionLabel.setText(GameData.heroClasses[selectedIndex].description);
                        }
                        break;
                    case 8:
                    case 32768:
                        advanceSelection();
                        break;
                    case 16:
                    case 32:
                    case 16384:
                        // An occupied and unlocked slot opens the continue/new menu. Otherwise the
                        // story starts directly at difficulty 0, without the resetHero call that
                        // the menu's new-game path makes.
                        if (GameState.isOccupied(selectedIndex) && GameState.isUnlocked()) {
                            GameState.setCurrentHero(selectedIndex);
                            confirmMenu.setSelectable(true);
                            confirmMenu.setVisible(true);
                            confirmMenu.setFocusable(true);
                            getScene().addChild(confirmMenu);
                        } else {
                            GameState.setCurrentHero(selectedIndex);
                            GameState.setDifficulty(0);
                            getScene().addChild(new LoadingScreen(new StoryScreen()));
                        }
                        break;
                    // Key 64 returns to the cover screen and finishes this screen.
                    case 64:
                        getScene().addChild(new LoadingScreen(new CoverScreen()));
                        finish();
                        break;
                }
                break;
        }
        return super.contains(actionType, keyCode);
    }

    /**
     * Package-level static accessors let StatueSprite read and toggle this screen's private state.
     */
    static int[][][] getSlotAnchors() {
        return slotAnchors;
    }

    static int getSelectedIndex(StatueSelectScreen statueSelectScreen) {
        return statueSelectScreen.selectedIndex;
    }

    static String[] getWeaponFiles() {
        return weaponFiles;
    }

    static SpriteNode getPhoto(StatueSelectScreen statueSelectScreen) {
        return statueSelectScreen.photo;
    }

    static ValuePanel getStatueView(StatueSelectScreen statueSelectScreen) {
        return statueSelectScreen.statueView;
    }

    static Label getNameLabel(StatueSelectScreen statueSelectScreen) {
        return statueSelectScreen.nameLabel;
    }

    static Label getLevelLabel(StatueSelectScreen statueSelectScreen) {
        return statueSelectScreen.levelLabel;
    }

    static TextNode getDescriptionLabel(StatueSelectScreen statueSelectScreen) {
        return statueSelectScreen.descriptionLabel;
    }

    static int[][] getStatueOrigins() {
        return statueOrigins;
    }
}
