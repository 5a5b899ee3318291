/*
 * A scene group that also acts as a GameContext. It tracks a lifecycle state of idle, display or
 * close, and after drawing its children it draws an optional title and value label on command
 * images at its bottom corners. The selector callbacks and onActivate are empty hooks for
 * subclasses.
 */
package dkii.screen;

import app.game.Canvas2;
import app.scene.Group;
import app.scene.Selector;
import app.game2.GameContext;
import dkii.skill.UiImages;

public class LabeledPanel extends Group implements GameContext {

    public final static byte STATE_IDLE = 0,
            STATE_DISPLAY = 1,
            STATE_CLOSE = 2;

    private byte state = 0;

    private String title;
    private String value;
    public final byte getState() {
        return state;
    }

    /**
     * onActivate runs only when the state moves into DISPLAY, so repeated calls while displayed do
     * not run it again.
     */
    protected final void activate(byte state) {
        boolean visible = this.state != STATE_DISPLAY;
        this.state = STATE_DISPLAY;
        if (visible) {
            onActivate();
        }
    }
    public void onActivate() {

    }
    /**
     * After finish, a later activate counts as a new move into DISPLAY and runs onActivate again.
     */
    public void finish() {
        this.state = STATE_CLOSE;
    }

    public final void setLabels(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public void onCommand(Selector group, String cmd) {

    }

    public void onIndexChanged(Selector group, int index) {

    }

    /**
     * Labels are drawn after the children so they sit on top. The title is placed 20 pixels in
     * from the left edge and the value 20 pixels in from the right, both 10 pixels above the
     * bottom; a null label is skipped.
     */
    public void drawChildren(Canvas2 canvas) {
        super.drawChildren(canvas);
        int x = this.getX();
        int y = this.getY();
        if (title != null) {
            canvas.drawImage(UiImages.getInstance().command, x, y+getHeight(), 36);
            canvas.setColor(0xDEC15A);
            canvas.drawString(title, x+20, y+getHeight()-10, 3);
        }
        if (value != null){
            canvas.drawImage(UiImages.getInstance().command, x+getWidth(), y+getHeight(), 40);
            canvas.setColor(0xDEC15A);
            canvas.drawString(value, x+getWidth()-20, y+getHeight()-10, 3);
        }
    }
}
