/*
 * Overlay that covers the screen while control passes to a target scene. Until finish() is called
 * it behaves as its Board parent. finish() switches to a black screen with status text, and the
 * next update moves one phase further. From then on, each update hands control to the target scene
 * and adds a fresh Board(0) to it.
 */
package app.game2;

import app.game.Canvas2;
import app.game.GameLoop;
import app.resource.MathUtil;
import app.scene.Scene;

public final class LoadingScreen
        extends Board {

    private Scene target;
    private byte phase;

    public LoadingScreen(Scene t) {
        // The Board type is picked at random through MathUtil.random(4).
        this(t, MathUtil.random(4));
    }

    private LoadingScreen(Scene t, int type) {
        super(type);
        phase = 0;
        this.target = t;
        setBounds(0, 0, GameLoop.getInstance().getScreenWidth(), GameLoop.getInstance().getScreenHeight());
    }

    public final void update() {
        switch (phase) {
            case 0:
                super.update();
                break;
            case 1:
                phase = 2;
                break;
            case 2:
                // If the target is already the current scene, this overlay marks itself
                // unselectable instead of switching scenes.
                if (target == getScene()) {
                    setSelectable(false);
                    target.addChild(new Board(0));
                } else {
                    GameLoop.getInstance().setScene(target);
                    target.addChild(new Board(0));
                }
                break;
        }
    }

    public final void drawCell(Canvas2 c, int x, int y, int step) {
        // Fills a square of side 2*step centred on (x, y); for example, step 3 at (10, 10) covers
        // pixels 7 to 12 on both axes.
        c.fillRect(x - step, y - step, step << 1, step << 1);
    }

    public final void finish() {
        phase = 1;
    }

    public final void paint(Canvas2 c) {
        switch (phase) {
            case 0:
                super.paint(c);
                break;
            case 1:
            case 2:
                c.setColor(0);
                c.fillRect(0, 0, GameLoop.getInstance().getScreenWidth(), GameLoop.getInstance().getScreenHeight());
                c.setColor(16777215);
                c.drawString("\u0417a\u0433py\u0437\u043a\u0430...", GameLoop.getInstance().getScreenWidth() - 2, GameLoop.getInstance().getScreenHeight(), 40);
                break;
        }
    }
}
