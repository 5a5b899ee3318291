/*
 * Slide-up section chooser. The constructor places a one-pixel-tall frame just below the screen.
 * setParent builds a row of glyphs chosen by the current class, plus a cursor and a title label.
 * update slides the panels in over four steps in state 0, defers to the base class in state 1, and
 * slides back in state 2 before clearing selectability. In state 1, contains moves the selection
 * with wrap-around, and select opens the screen mapped to the chosen index.
 */
package dkii.screen;

import app.game.GameLoop;
import app.scene.Group;
import app.scene.Label;
import app.scene.Node;
import app.scene.SpriteNode;
import dkii.skill.GameState;
import dkii.skill.HeroStats;
import dkii.skill.UiImages;

/**
 * Section menu. Slides up from the bottom of the screen showing a row of
 * glyphs and the title of the selected section.
 */
public final class MainMenu extends LabeledPanel {
    /**
     * Indexed by selected, and its length bounds the wrap-around in contains; selectItem indexes
     * menuItems with the same value, so the class's frame row is expected to hold at least as many
     * entries as this array.
     */
    private static final String[] labels = {
        "\u041fepco\u043da\u0436",          // Profile
        "P\u044e\u043a\u0437a\u043a",        // Inventory
        "Ha\u0432\u044b\u043a\u0438",        // Skills
        "C\u0442a\u0442\u0438c\u0442\u0438\u043aa", // Statistics
        "C\u0438c\u0442.\u043ce\u043d\u044e"      // System menu
    };

    /**
     * Rises from 0 to 4 while sliding in and falls back to 0 while sliding out, so each direction
     * takes four movement updates.
     */
    private int scrollStep;                 // slide-in animation step
    private Panel slidePanel;               // outer sliding frame
    private Group contentPanel;     // inner content area
    private SpriteNode[] menuItems;   // glyph sprites
    private Label titleLabel;         // current section title

    private SelectionCursor cursor;      // flashing selection cursor
    private int selected;          // selected glyph index
    /**
     * Passed on to OptionsScreen when the system menu entry is chosen.
     */
    private boolean fromGame;
    /**
     * Set only by the two-argument constructor; when it is non-null, the system menu entry shows a
     * popup instead of opening options.
     */
    private Node parentDialog;
    private int pendingIndex = -1;

    public MainMenu(boolean fromGame) {
        // start below the screen, one pixel tall
        setBounds(0, GameLoop.getInstance().getScreenHeight(),
                  GameLoop.getInstance().getScreenWidth(), 1);
        this.fromGame = fromGame;
    }

    /**
     * Reopens the menu with a given glyph highlighted; selected must be a valid index into labels,
     * because setParent uses it before any range check.
     */
    public MainMenu(Node parent, int selected) {
        this(false);
        this.selected = selected;
        parentDialog = parent;
        pendingIndex = selected;
    }

    public final void setParent(Group parent) {
        super.setParent(parent);

        addChild(slidePanel = new Panel(36, 0, getWidth() - 72, 32));
        addChild(contentPanel =
                new Group(36, 0, getWidth() - 72, 20));

        // One byte per glyph, picked by the current class id; each byte times 20 gives the x
        // offset of a 20-pixel cell in the main UI image, so byte 3 takes the strip from x 60 to
        // 80.
        byte[] frames =
                HeroStats.STAT_INDEXES[GameState.getCurrentInventory().getClassId()];
        // Splits the row into frames.length + 1 equal gaps; for a row 168 wide with five glyphs,
        // spacing is 28, centres fall at 28, 56, 84, 112, 140, and each sprite sits 10 left of its
        // centre.
        int spacing = contentPanel.getWidth() / (frames.length + 1);
        menuItems = new SpriteNode[frames.length];
        for(int idx = 0; idx < frames.length; idx++) {
            contentPanel.addChild(menuItems[idx] =
                    new SpriteNode(UiImages.getInstance().mainUi,
                            frames[idx] * 20, 0, 20, 20));
            menuItems[idx].setPosition((idx + 1) * spacing - 10, 0);
        }

        // The 24-pixel cursor starts 2 up and 2 left of a 20-pixel glyph, leaving a 2-pixel
        // border; selectItem keeps the same offset.
        contentPanel.addChild(cursor =
                new SelectionCursor(menuItems[selected].getX() - 2,
                        menuItems[selected].getY() - 2, 24, 24));
        contentPanel.addChild(titleLabel = new Label(labels[selected]));
        titleLabel.setPosition(contentPanel.getWidth() >> 1, 30);
        titleLabel.setShadowColor(0xAB5102);
        titleLabel.setColor(0xF7E4BF);
        titleLabel.enableShadow(true);
        titleLabel.setAnchor(3);

        // Repeats the cursor placement and title so they match selected, and adds the first corner
        // frame.
        selectItem(selected);
    }

    public final void clearParent(Group parent) {
        super.clearParent(parent);
    }

    /**
     * Each call adds a new CornerFrame child to the cursor's parent, so every move adds one more.
     */
    private void selectItem(int index) {
        selected = index;
        cursor.setPosition(
                menuItems[selected].getX() - 2,
                menuItems[selected].getY() - 2);
        titleLabel.setText(labels[selected]);
        cursor.getParent().addChild(new CornerFrame(cursor));
    }

    public final void update() {
        switch(getState()) {
            case 0: // sliding in
                // Per step the outer frame rises 8 and the content 11, totalling 32 and 44 after
                // four steps; the update that finds the step at 4 only switches to state 1 and
                // shows both soft labels.
                if(scrollStep < 4) {
                    scrollStep++;
                    slidePanel.moveBy(0, -8);
                    contentPanel.moveBy(0, -11);
                } else {
                    activate((byte) 1);
                    setLabels("B\u044b\u0431op", "Ha\u0437a\u0434");
                }
                break;
            case 1:
                super.update();
                break;
            case 2: // sliding out
                // Reverses the same offsets, so both panels are back at their starting y before
                // selectability is cleared.
                if(scrollStep > 0) {
                    scrollStep--;
                    slidePanel.moveBy(0, 8);
                    contentPanel.moveBy(0, 11);
                } else {
                    setSelectable(false);
                }
                break;
        }
    }

    public final boolean contains(int type, int keyCode) {
        if(getState() == 1) {
            switch(type) {
                case 1:
                    switch(keyCode) {
                        case 4:     // left
                        case 8192:
                            // Wraps at both ends: left from index 0 goes to the last label, and
                            // right from the last goes to 0.
                            if(selected > 0)
                                selectItem(selected - 1);
                            else
                                selectItem(labels.length - 1);
                            break;
                        case 8:     // right
                        case 32768:
                            if(selected < labels.length - 1)
                                selectItem(selected + 1);
                            else
                                selectItem(0);
                            break;
                        case 16:    // select
                        case 32:
                        case 16384:
                            // Every branch except the blocked system entry finishes this menu
                            // before adding the new screen to the scene.
                            switch(selected) {
                                case 0: // profile
                                    finish();
                                    getScene().addChild(new ProfileScreen());
                                    break;
                                case 1: // inventory
                                    finish();
                                    getScene().addChild(new CraftingScreen());
                                    break;
                                case 2: // skills
                                    finish();
                                    getScene().addChild(new InventoryScreen());
                                    break;
                                case 3: // statistics
                                    finish();
                                    getScene().addChild(new MainMenuScreen());
                                    break;
                                case 4: // system menu
                                    if(parentDialog == null) {
                                        finish();
                                        getScene().addChild(
                                                new OptionsScreen(fromGame));
                                    } else {
                                        // Here the menu stays open and only a message popup is
                                        // added.
                                        getScene().addChild(
                                                new MessagePopup(
                                                "\u041d\u0435\u0434\u043e\u043f\u0443\u0441\u0442\u0438\u043c\u043e"));
                                    }
                                    break;
                            }
                            break;
                        case 64:    // back
                            finish();
                            break;
                    }
                    break;
            }
        }
        // Returns false even for keys handled above.
        return false;
    }
}
