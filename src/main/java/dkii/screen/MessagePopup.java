/*
 * A black box of centered text lines closes itself after 32 updates, or on the first update after
 * a key press.
 */
package dkii.screen;

import app.game.Canvas2;
import app.game.GameLoop;
import app.scene.Node;

public final class MessagePopup extends Node {
    private String[] lines;
    private int remainingFrames;

    public MessagePopup(String[] msg) {
        this.lines = msg;
        this.remainingFrames = 32;

        int height = 4 + this.lines.length * 22;
        // The shift binds after the subtraction, so y is (screen height - box height) / 2: two
        // lines give a height of 48, and a 320-pixel screen puts the box at y 136.
        setBounds(8, GameLoop.getInstance().getScreenHeight() - height >> 1, GameLoop.getInstance().getScreenWidth() - 16, height);
    }

    public MessagePopup(String msg) {
        this(new String[]{msg});
    }

    public final void update() {
        if (this.remainingFrames > 0) {
            this.remainingFrames -= 1;
            return;
        }

        setSelectable(false);
    }

    public final void paint(Canvas2 g) {
        g.setColor(0);
        g.fillRect(getX(), getY(), getWidth(), getHeight());

        g.setColor(16245951);
        for (int i = 0; i < this.lines.length; i++) {
            // Each line gets a 22-pixel row, and y + 2 + i * 22 + 11 is the center of that row.
            g.drawString(this.lines[i], (getX() + (getWidth() >> 1)), (getY() + 2 + i * 22 + 11), 3);
        }
    }

    public final boolean contains(int type, int keyCode) {
        // any key press closes the popup on the next update
        if ((type == 1) && (keyCode != 0)) {
            this.remainingFrames = 0;
        }
        return false;
    }
}
