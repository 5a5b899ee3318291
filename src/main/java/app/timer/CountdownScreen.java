/*
 * Shows a full-width banner 32 pixels tall at y=64 that counts down from 100 update calls and then
 * hides itself and makes the scene show a LoadingScreen wrapping a new TownScreen.
 */
package app.timer;

import app.game.Canvas2;
import app.game.GameLoop;
import app.scene.Group;
import app.game2.GameContext;
import app.game2.LoadingScreen;
import app.game2.TownScreen;
import app.game.scene.GameScene;

public final class CountdownScreen extends Group implements GameContext {

    /**
     * Remaining update calls; starts at 100 and stops at 0.
     */
    private int frames;

    public CountdownScreen(GameScene gs) {
        GameLoop gameLoop = GameLoop.getInstance();
        setBounds(0, 64, gameLoop.getScreenWidth(), 32);
        frames = 100;
    }

    /**
     * Each call takes one from frames until it reaches 0; from then on each call runs the
     * hide-and-switch branch.
     */
    public final void update() {
        if (frames > 0) {
            frames--;
            System.out.println(frames);
        }
        else {
            setSelectable(false);
            setVisible(false);
            setFocusable(false);
            // Runs only once frames is 0, after selection, visibility and focus are switched off.
            getScene().show(new LoadingScreen(new TownScreen()));
        }
    }

    public final void drawContent(Canvas2 g) {
        g.setColor(0x00000000);
        g.fillRect(getX(), getY(), getWidth(), getHeight());
        g.setColor(0xF7E4BF);
        // Integer division turns frames into the shown number, e.g. 100/20=5 and 19/20=0.
        g.drawString("He\u0432o\u0437\u043co\u0436\u043do!"
                + (frames / 20) + " ce\u043a. \u0432\u044bxo\u0434 \u0432 \u0433opo\u0434",
                getX() + (getWidth() >> 1), getY() + (getHeight() >> 1), 3);
    }

}
