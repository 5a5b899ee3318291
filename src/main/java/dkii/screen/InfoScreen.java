/*
 * A full-screen panel lists the control lines under a title and closes on key code 64 with mask 1.
 * Its children are built in setParent, after super.setParent has run.
 */
package dkii.screen;

import app.game.GameLoop;
import app.scene.Group;
import app.scene.Label;
import app.scene.TextNode;

public final class InfoScreen
        extends LabeledPanel {
    /**
     * The TextNode built in setParent shows these lines in this order, one entry per row.
     */
    private static final String[] controlLines = {"B\u043be\u0432o: \u043a\u043ba\u0432.4",
            "B\u043fpa\u0432o: \u043a\u043ba\u0432.6", "B\u0432epx: \u043a\u043ba\u0432.2",
            "B\u043d\u0438\u0437: \u043a\u043ba\u0432.8", "A\u0442a\u043aa: \u043a\u043ba\u0432.5",
            "Ha\u0432\u044b\u043a\u0438: \u043a\u043ba\u0432.9/#/0/*",
            "M\u0438\u043d\u0438-\u043aap\u0442a: \u043a\u043ba\u0432.7",
            "\u041fp\u0438\u043d.\u0437e\u043b\u044ce: \u043a\u043ba\u0432.3", "B\u044b\u0431op: \u043a\u043ba\u0432.5",
            "O\u0442\u043ce\u043da: \u043fpa\u0432.co\u0444\u0442",
            "C\u0438\u0441\u0442.\u043ce\u043d\u044e: \u043fpa\u0432.co\u0444\u0442"};
    private TextNode controlList;

    public InfoScreen()
    {
        setBounds(0, 0, GameLoop.getInstance().getScreenWidth(), GameLoop.getInstance().getScreenHeight());
        // Only the second label is given, and the first stays null.
        setLabels((String) null, "Ha\u0437a\u0434");
    }

    public final void setParent(Group parent)
    {
        super.setParent(parent);

        addChild(new Panel(0, 0, getWidth(), getHeight()));

        // The title is centered at half the width, 8 pixels from the top. The list below it is
        // centered on the same x, starts at y 28, and is 16 pixels narrower than the screen.
        addChild(new Label("<< \u0423\u043fpa\u0432\u043be\u043d\u0438e >>", getWidth() >> 1, 8, 17, 11227394, 16245951, true));

        addChild(this.controlList = new TextNode(controlLines, getWidth() - 16, getHeight() - 16));
        this.controlList.setPosition(getWidth() >> 1, 28);
        this.controlList.setAlign(17);
        this.controlList.showAll();
    }

    /**
     * This returns false for every event and never calls super.contains, so key code 64 with mask
     * 1 is the only input that has any effect here.
     */
    public final boolean contains(int mask, int menuScrollRow)
    {
        switch (mask)
        {
            case 1:
                switch (menuScrollRow)
                {
                    case 64:
                        setSelectable(false);
                }
                break;
        }
        return false;
    }
}
