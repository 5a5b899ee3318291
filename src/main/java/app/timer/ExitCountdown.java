/*
 * Shows a full-width banner 32 pixels tall at y=64 with a countdown taken from 100 update calls.
 * It hides itself near the end and stops counting once it is no longer selectable. When it is
 * removed from a parent, it asks the GameScene given to the constructor to reload its stage.
 */
package app.timer;

import app.game.Canvas2;
import app.game.GameLoop;
import app.resource.MathUtil;
import app.scene.Group;
import app.game2.GameContext;
import app.game.scene.GameScene;

public final class ExitCountdown extends Group implements GameContext {

    private GameScene owner;
    /**
     * Counts down only while the banner is selectable.
     */
    private int frames;

    public ExitCountdown(GameScene gs) {
        this.owner = gs;
        GameLoop gameLoop = GameLoop.getInstance();
        setBounds(0, 64, gameLoop.getScreenWidth(), 32);
        frames = 100;
    }

    /**
     * Once selectable is false, this method does nothing, so the countdown stops for good.
     */
    public final void update() {
        if (isSelectable()) {
            if (frames > 0) {
                frames--;
                // Hides the banner one call before frames reaches 0.
                if (frames == 1) {
                    setVisible(false);
                }
            }
            else {
                // Reached on the call after frames hits 0.
                setSelectable(false);
            }
        }
    }

    /**
     * After the parent link is cleared, the stored owner reloads its stage with
     * MathUtil.random(4).
     */
    public final void clearParent(Group parent) {
        super.clearParent(parent);
        owner.reloadStage(MathUtil.random(4));
    }

    public final void drawContent(Canvas2 g) {
        g.setColor(0x00000000);
        g.fillRect(getX(), getY(), getWidth(), getHeight());
        g.setColor(0xF7E4BF);
        // Shows frames/20 in the message, e.g. 60 gives 3.
        g.drawString(frames / 20 + " ce\u043a. \u0434o c\u043be\u0434y\u044e\u0449e\u0433o c\u043bo\u044f",
                getX() + (getWidth() >> 1), getY() + (getHeight() >> 1), 3);
    }

}
