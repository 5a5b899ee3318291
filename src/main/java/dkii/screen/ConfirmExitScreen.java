/*
 * Shows an exit confirmation panel that handles key presses in contains. Its children are built
 * only once it is attached to a parent.
 */
package dkii.screen;

import app.game.GameLoop;
import app.scene.Group;
import app.scene.Label;
import app.game2.CoverScreen;
import app.game2.LoadingScreen;

public final class ConfirmExitScreen extends LabeledPanel {

    public ConfirmExitScreen() {
        // Subtraction binds before the shift, so y is (screenHeight - 80) / 2. For example, a
        // height of 320 gives y 120, with an 8-pixel margin on each side.
        setBounds(8, GameLoop.getInstance().getScreenHeight() - 80 >> 1,
                  GameLoop.getInstance().getScreenWidth() - 16, 80);
        setLabels("B\u044b\u0431op", "Ha\u0437a\u0434");
    }

    public final void setParent(Group parent) {
        super.setParent(parent);
        // Built here rather than in the constructor, after the bounds are set, so sizes come from
        // getWidth and getHeight.
        addChild(new Panel(0, 0, getWidth(), getHeight()));
        addChild(new Label("B\u044b\u0439\u0442\u0438?", getWidth() >> 1,
                getHeight() >> 1, 3,
                0xAB5102, 0xF7E4BF, true));
    }

    /**
     * Only event type 1 is handled. Key 32 adds a LoadingScreen wrapping a CoverScreen to the
     * scene. False is returned in every case.
     */
    public final boolean contains(int type, int keyCode) {
        switch(type) {
            case 1:
                switch(keyCode) {
                    case 32:    // confirm
                        getScene().addChild(
                                new LoadingScreen(
                                new CoverScreen()));
                        break;
                    case 64:    // back
                        setSelectable(false);
                        break;
                }
                break;
        }
        return false;
    }
}
