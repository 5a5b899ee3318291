/*
 * A dialogue screen shows one story line at a time in a text box across the bottom 80 pixels, with
 * a portrait chosen per line. The constructor stores the starting line and the town, and setParent
 * builds the panel, portrait and text box. contains pages through the text. On the last page of a
 * line it either moves to the next line or ends the dialogue by setting the game level, sometimes
 * with a reward. clearParent saves the game when the screen is removed and may notify the town.
 */
package dkii.screen;

import app.game.GameLoop;
import app.resource.ResourceCache;
import app.scene.Group;
import app.scene.SpriteNode;
import app.scene.TextNode;
import dkii.skill.GameState;
import dkii.skill.Unit;
import dkii.town.TownScene;

public final class StoryScreen
        extends LabeledPanel {
    /**
     * These are indexed by storyIndex: 17 entries, matched one for one by storyImages.
     */
    private static final String[] storyLines = {"\u0427y\u0442\u044c \u043de o\u043fo\u0437\u0434a\u043b\u0438!",
            "\u0427\u0442o \u0434a\u043b\u044c\u0448e?",
            "Ha\u043c \u043deo\u0431xo\u0434\u0438\u043co \u043da\u0439\u0442\u0438 Co\u0432e\u0442 c\u0442ape\u0439\u0448\u0438\u043d.",
            "Mo\u0436e\u0442 \u0432 \u043ay\u0437\u043d\u0438\u0446e c\u043fpoc\u0438\u043c?",
            "Ba\u043c \u0447e\u043c-\u043d\u0438\u0431y\u0434\u044c \u043fo\u043co\u0447\u044c?",
            "C\u043aa\u0436\u0438\u0442e \u0433\u0434e \u043daxo\u0434\u0438\u0442c\u044f Co\u0432e\u0442 c\u0442ape\u0439\u0448\u0438\u043d? M\u044b \u0438\u0449e\u043c \u0423\u0442epa.",
            "Co\u0432e\u0442 c\u0442ap\u0435\u0439\u0448\u0438\u043d \u0440\u0430\u0441\u043f\u043e\u043b\u043e\u0436\u0435\u043d \u0432 \u0441\u0435\u0432\u0435\u0440\u043d\u043e\u0439 \u0447\u0430\u0441\u0442\u0438 \u0433\u043e\u0440\u043e\u0434\u0430. \u0414\u043b\u044f \u043f\u0435\u0440\u0435\u0434\u0432\u0438\u0436\u0435\u043d\u0438\u044f \u043f\u043e \u043a\u0430\u0440\u0442\u0435 \u0438\u0441\u043f\u043e\u043b\u044c\u0437\u0443\u0439\u0442\u0435 \u043d\u0430\u0432\u0438\u0433\u0430\u0446\u0438\u043e\u043d\u043d\u044b\u0435 \u043a\u043b\u0430\u0432\u0438\u0448\u0438 2/8/4/6, \u0430 \u0437\u0430\u0442\u0435\u043c \u043d\u0430\u0436\u043c\u0438\u0442\u0435 \u043a\u043b\u0430\u0432\u0438\u0448\u0443 \u0412\u0412\u041e\u0414 \u0438\u043b\u0438 \u043a\u043b\u0430\u0432\u0438\u0448\u0443 5. \u0416\u0435\u043b\u0442\u044b\u0439 \u0432\u043e\u0441\u043a\u043b\u0438\u0446\u0430\u0442\u0435\u043b\u044c\u043d\u044b\u0439 \u0437\u043d\u0430\u043a \u043d\u0430 \u043a\u0430\u0440\u0442\u0435, \u043f\u043e\u043a\u0430\u0437\u044b\u0432\u0430\u0435\u0442 \u043c\u0435c\u0442\u043e \u0442\u0435\u043a\u0443\u0449\u0435\u0433\u043e \u0437\u0430\u0434\u0430\u043d\u0438\u044f.",
            "\u0417\u0434pa\u0432c\u0442\u0432y\u0439\u0442e, \u044d\u0442o Co\u0432e\u0442 c\u0442ape\u0439\u0448\u0438\u043d, \u043ce\u043d\u044f \u0437o\u0432y\u0442 \u0423\u0442\u0435\u0440.",
            "M\u044b c\u043b\u044b\u0448a\u043b\u0438 \u0437\u0434ec\u044c \u043dy\u0436\u043da \u043fo\u043co\u0449\u044c?",
            "Bce \u0432ep\u043do, \u043c\u044b \u043da\u043d\u0438\u043cae\u043c a\u0432a\u043d\u0442\u044ep\u0438c\u0442o\u0432 co \u0432ce\u0433o \u043c\u0438pa, y \u043dac c\u043b\u0438\u0448\u043ao\u043c \u043ca\u043bo c\u0438\u043b, a \u0434e\u043co\u043do\u0432 o\u0447e\u043d\u044c \u043c\u043do\u0433o.",
            "B\u044b \u043da\u043c \u043fo\u043co\u0436e\u0442e?",
            "Ko\u043de\u0447\u043do, \u0434\u044c\u044f\u0432\u043e\u043b \u043fp\u0438\u0447\u0438\u043d\u0438\u043b \u0432a\u043c c\u0442o\u043b\u044c\u043ao \u0431e\u0434... \u043c\u044b \u043fo\u043co\u0436e\u043c!",
            "B \u0442a\u043ao\u043c c\u043by\u0447ae Ba\u043c \u043fo\u043da\u0434o\u0431\u0438\u0442c\u044f opy\u0436\u0438e \u043fo\u043by\u0447\u0448e. O\u0442\u043fpa\u0432\u043b\u044f\u0439\u0442ec\u044c \u0432 \u043ay\u0437\u043d\u0438\u0446y \u0411a\u043aapa, o\u043d \u0434ac\u0442 Ba\u043c \u043do\u0432oe opy\u0436\u0438e.",
            "Pa\u0434 \u0432c\u0442pe\u0447e c\u043do\u0432a, \u044f c\u0434e\u043ba\u043b Ba\u043c opy\u0436\u0438e, B\u044b \u043da\u0439\u0434e\u0442e e\u0433o \u0432 c\u0432oe\u043c p\u044e\u043a\u0437a\u043ae. A \u0442e\u043fep\u044c \u0437a\u0433\u043b\u044f\u043d\u0438\u0442e \u0432 \u043ca\u0433a\u0437\u0438\u043d \u043a \u0418pe\u043d, y \u043dee \u043aoe-\u0447\u0442o ec\u0442\u044c \u0434\u043b\u044f Bac.",
            "\u041fp\u0438\u0432e\u0442, \u042f \u0418pe\u043d. B \u043coe\u043c \u043ca\u0433a\u0437\u0438\u043de B\u044b \u0432ce\u0433\u0434a \u043co\u0436e\u0442e \u043fo\u043fo\u043b\u043d\u0438\u0442\u044c \u0437a\u043fac\u044b \u0437e\u043b\u044ce\u043c \u0436\u0438\u0437\u043d\u0438. \u0423\u0442ep \u043fpoc\u0438\u043b \u043ce\u043d\u044f \u043fo\u043co\u0447\u044c Ba\u043c, \u043aa\u0436e\u0442c\u044f, ec\u0442\u044c o\u0447e\u043d\u044c \u0432a\u0436\u043doe \u0437a\u0434a\u043d\u0438e, \u0442a\u043a \u0447\u0442o \u0432o\u0437\u0432pa\u0449a\u0439\u0442ec\u044c \u043a \u043de\u043cy.",
            "\u042d\u0442o oc\u043do\u0432\u043da\u044f \u043aap\u0442a, \u0436e\u043b\u0442\u044b\u0439 \u0432oc\u043a\u043b\u0438\u0446a\u0442e\u043b\u044c\u043d\u044b\u0439 \u0437\u043da\u043a \u043fo\u043aa\u0437\u044b\u0432ae\u0442 \u0442e\u043ay\u0449ee \u0437a\u0434a\u043d\u0438e.",
            "Bo \u0432pe\u043c\u044f \u0431\u0438\u0442\u0432\u044b, \u043da\u0436\u043c\u0438\u0442e \u043a\u043ba\u0432. \"7\" (o\u0442\u043ap\u044b\u0442\u044c \u043c\u0438\u043d\u0438-\u043aap\u0442y), \u0447\u0442o\u0431\u044b \u043foc\u043co\u0442pe\u0442\u044c pac\u043fo\u043bo\u0436e\u043d\u0438e \u0432pa\u0433o\u0432. C \u043de\u0442ep\u043fe\u043d\u0438e\u043c \u0436\u0434e\u043c Ba\u0448e\u0433o \u0442p\u0438y\u043c\u0444a\u043b\u044c\u043do\u0433o \u0432o\u0437\u0432pa\u0449e\u043d\u0438\u044f."};
    /**
     * For each story line, this gives the index into BattleScreen.photoNames of its portrait, and
     * the image is loaded under that name with ".img" appended.
     */
    private static final byte[] storyImages = {1, 2, 0, 1, 5, 0, 5, 3, 2, 3, 3, 1, 3, 5, 6, 3, 3};
    /**
     * The current line starts at the constructor's index and only ever grows, by one step per
     * finished line, in contains.
     */
    private int storyIndex;
    private TownScene town;
    private SpriteNode image;
    private TextNode textBox;

    public StoryScreen(TownScene town, int index) {
        this.storyIndex = index;
        this.town = town;
        setBounds(0, 0, GameLoop.getInstance().getScreenWidth(), GameLoop.getInstance().getScreenHeight());
    }

    public final void setParent(Group parent) {
        super.setParent(parent);

        // The bottom strip is 80 pixels high and spans the full width, and the portrait and text
        // box are placed relative to its top edge.
        addChild(new Panel(0, getHeight() - 80, getWidth(), 80));
        int imgId = storyImages[this.storyIndex];
        // storyIndex must be between 0 and 16 here, or one of the two array lookups fails.
        this.image = new SpriteNode(ResourceCache.getCachedImage(new StringBuffer().append(BattleScreen.photoNames[imgId]).append(".img").toString()));
        this.image.setPosition(0, getHeight() - 80);
        this.image.setAnchor(36);

        // The text box takes the width minus 8-pixel margins and 64 of the strip's 80 pixels,
        // leaving 8 pixels above and below.
        this.textBox = new TextNode(storyLines[this.storyIndex], getWidth() - 16, 64);
        this.textBox.setPosition(8, getHeight() - 80 + 8);

        addChild(this.image);
        addChild(this.textBox);
    }

    /**
     * Only events with mask 1 and codes 16, 32 or 16384 are handled, and only once setParent has
     * created the text box. A press shows the next page of the current line. On the last page
     * nothing is paged, and the line is resolved only while the screen is still selectable, so
     * later presses do nothing. The method returns false in every case.
     */
    public final boolean contains(int mask, int menuScrollRow) {
        switch (mask) {
            case 1:
                switch (menuScrollRow) {
                    case 16:
                    case 32:
                    case 16384:
                        if (this.textBox != null) {
                            if (this.textBox.isLastPage()) {
                                if (isSelectable()) {
                                    // the last page of a line either advances the dialogue or ends it with its reward
                                    switch (this.storyIndex) {
                                        case 0:
                                        case 1:
                                        case 2:
                                        case 3:
                                        case 4:
                                        case 5:
                                        case 7:
                                        case 8:
                                        case 9:
                                        case 10:
                                        case 11:
                                            this.storyIndex += 1;
                                            this.image.setImage(ResourceCache.getCachedImage(new StringBuffer().append(BattleScreen.photoNames[storyImages[this.storyIndex]]).append(".img").toString()));
                                            this.image.updateSize();
                                            this.textBox.setText(storyLines[this.storyIndex]);
                                            break;
                                        case 6:
                                            // Each ending writes its level through GameState and
                                            // clears selectable, which stops the isSelectable
                                            // check above from resolving any more lines.
                                            GameState.setLevel(1);
                                            setSelectable(false);
                                            break;
                                        case 12:
                                            GameState.setLevel(2);
                                            setSelectable(false);
                                            break;
                                        case 13:
                                            GameState.setLevel(3);
                                            // The item is generated for the class id of the
                                            // current inventory, equipped at once, and its name
                                            // shown in a popup.
                                            Unit item = Unit.generateTwoSlots(GameState.getCurrentInventory().getClassId());
                                            GameState.equipItem(item);
                                            // The popup is added to the scene rather than to this
                                            // screen, so it is not one of this screen's children.
                                            getScene().addChild(new MessagePopup(new StringBuffer().append("\u041fo\u043b\u0443\u0447. ").append(item.getName()).toString()));
                                            setSelectable(false);
                                            break;
                                        case 14:
                                            GameState.setLevel(4);
                                            GameState.addGold(2000);
                                            getScene().addChild(new MessagePopup("\u041fo\u043by\u0447e\u043do 2000 \u0437o\u043bo\u0442a"));
                                            setSelectable(false);
                                    }
                                }
                                break;
                            }
                            // This is reached only when the current page is not the last one.
                            this.textBox.nextPage();
                        }

                }
        }
        return false;
    }

    /**
     * System and hero data are saved every time the screen is removed, whatever line it ended on.
     * Only when storyIndex is 13, which happens only for a dialogue that started there, is event 8
     * also sent to the town after the saves.
     */
    public final void clearParent(Group parent) {
        super.clearParent(parent);
        GameState.saveSystem();
        GameState.saveHero();
        if (this.storyIndex == 13)
            this.town.onEvent(8);
    }
}
