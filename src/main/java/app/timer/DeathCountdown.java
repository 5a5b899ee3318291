/*
 * Shows a countdown strip near the top of the screen and ends the stage when it runs out: update
 * counts 200 frames down while the node is focusable, then hides and disables the node and calls
 * endStage on the scene.
 */
package app.timer;

import app.game.Canvas2;
import app.game.GameLoop;
import app.scene.Node;
import app.game2.GameContext;
import app.game.scene.GameScene;

public final class DeathCountdown extends Node implements GameContext {

    private GameScene owner;
    private int frames;

    public DeathCountdown(GameScene gs) {
        this.owner = gs;
        GameLoop gameLoop = GameLoop.getInstance();
        // A full-width strip 32 pixels tall at y = 64.
        setBounds(0, 64, gameLoop.getScreenWidth(), 32);
        frames = 200;
    }

    public final void update() {
        // Counts only while focusable; clearing focusable on expiry makes later updates skip this
        // branch, so endStage runs once.
        if (isFocusable()) {
            if (frames > 0) {
                frames--;
            } else {
                setSelectable(false);
                setVisible(false);
                setFocusable(false);
                owner.endStage();
            }
        }
    }

    public final void paint(Canvas2 g) {
        g.setColor(0x00000000);
        g.fillRect(getX(), getY(), getWidth(), getHeight());
        // frames / 20 turns the 200 starting frames into a displayed 10, which falls to 0.
        g.drawString(frames / 20 + " ce\u043a. \u0432o\u0437\u0432pa\u0442 \u0432 \u043aap\u0442y",
                getX() + (getWidth() >> 1), getY() + (getHeight() >> 1), 3, 0xAB5102, 0xF7E4BF);
    }

}
