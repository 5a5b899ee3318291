/*
 * Full-screen info page. The constructor sizes it to the screen and sets only the second soft
 * label. setParent builds a background panel, a centred heading and a text block from the fixed
 * line table once the page is attached. contains closes the page on the back key.
 */
package dkii.screen;

import app.game.GameLoop;
import app.scene.Group;
import app.scene.Label;
import app.scene.TextNode;

/**
 * Info page listing the game title and publisher contacts.
 */
public final class AboutScreen extends LabeledPanel {
    /**
     * Shown top to bottom in array order; the text block below is sized from the page, not from
     * the number of entries here.
     */
    private static final String[] infoLines = {
        "\u041d\u0430\u0437\u0432\u0430\u043d\u0438\u0435:",          // Title:
        "\u0422\u0451\u043c\u043d\u044b\u0439 \u043c\u0438\u0440",      // The Dark World
        "\u0418\u0437\u0434a\u0442e\u043b\u044c: Sample Publisher",         // Publisher
        "Pa\u0437pa\u0431.: Sample Studio",   // Developer
        "Te\u043be\u0444o\u043d:",           // Phone:
        "000-00000000",
        "E-mail:",
        "support@publisher.example",
        "Ca\u0439\u0442:",            // Site:
        "www.publisher.example"
    };

    private TextNode infoList;        // scrollable text

    public AboutScreen() {
        setBounds(0, 0,
                  GameLoop.getInstance().getScreenWidth(),
                  GameLoop.getInstance().getScreenHeight());
        setLabels(null, "Ha\u0437a\u0434");
    }

    public final void setParent(Group parent) {
        super.setParent(parent);
        addChild(new Panel(0, 0, getWidth(), getHeight()));

        addChild(new Label("<< \u0418\u043d\u0444op\u043ca\u0446\u0438\u044f >>",
                getWidth() >> 1, 8, 17,
                0xAB5102, 0xF7E4BF, true));

        // The text block is 16 smaller than the page in each direction; setPosition then puts its
        // x at half the page width and its y at 28, under the heading at y 8.
        addChild(infoList = new TextNode(infoLines,
                getWidth() - 16, getHeight() - 16));
        infoList.setPosition(getWidth() >> 1, 28);
        infoList.setAlign(17);
        infoList.showAll();
    }

    public final boolean contains(int type, int keyCode) {
        // back key closes the page
        if(type == 1 && keyCode == 64)
            setSelectable(false);
        // Returns false for every event, including the back key it acts on.
        return false;
    }

}
