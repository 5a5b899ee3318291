/*
 * A full-screen panel starts hidden just above the screen, slides down into view, waits, and
 * slides back up, drawing a frame with two progress bars wherever it currently is. tickContent
 * moves it by the value from getState: in state 0 it lowers the panel and calls activate((byte)1)
 * on reaching y 0, in state 1 it holds still, and in state 2 it raises the panel and clears
 * selectable once it is fully off screen. contains calls finish on key code 64 only in state 1.
 */
package dkii.screen;

import app.game.Canvas2;
import app.game.GameLoop;
import dkii.skill.UiImages;

public class Drawer
extends LabeledPanel
{
    private ProgressBar upperBar;
    private ProgressBar lowerBar;

    public Drawer()
    {
        // The panel is the same size as the screen and starts one full screen height above it, so
        // nothing shows until state 0 moves it.
        setBounds(0, -GameLoop.getInstance().getScreenHeight(), GameLoop.getInstance().getScreenWidth(), GameLoop.getInstance().getScreenHeight());
        upperBar = new ProgressBar(getWidth());
        lowerBar = new ProgressBar(getWidth());
    }

    public final void tickContent()
    {
        int state = getState();
        switch (state)
        {
            case 0:
                // slide down into view, a quarter of the height per tick
                if (getY() < 0)
                {
                    // With a height of 320 the step is 80, so y goes -320, -240, -160, -80, 0 over
                    // four ticks, and Math.min keeps a last step from passing 0.
                    int offset = getHeight() >> 2;

                    setPosition(getX(), Math.min(0, getY() + offset));
                    if (getY() >= 0) {
                        activate((byte)1);
                    }
                }
                break;
            case 1:
                break;
            case 2:
                // slide back up until fully hidden above the screen
                if (getY() > -GameLoop.getInstance().getScreenHeight())
                {
                    // Nothing clamps this step, so y keeps dropping until it reaches or passes
                    // minus the screen height, and only then is selectable cleared.
                    int offset = getHeight() >> 2;

                    setPosition(getX(), getY() - offset);
                    if (getY() <= -GameLoop.getInstance().getScreenHeight()) {
                        setSelectable(false);
                    }
                }
                break;
        }
    }

    public void drawContent(Canvas2 g)
    {
        int x = getX();
        int y = getY();

        g.drawImage(UiImages.getInstance().topBar, x + 22, y, 0);

        g.drawImage(UiImages.getInstance().texture, x, y, 20);
        g.drawImage(UiImages.getInstance().texture, x, y + getHeight(), 36, 1);
        g.drawImage(UiImages.getInstance().texture, x + getWidth(), y, 24, 2);
        g.drawImage(UiImages.getInstance().texture, x + getWidth(), y + getHeight(), 40, 3);


        // The bars sit 51 pixels below the top and 15 pixels above the bottom, each as wide as the
        // panel.
        upperBar.paint(g, x, y + 51);
        lowerBar.paint(g, x, y + getHeight() - 15);
    }

    public boolean contains(int mask, int menuScrollRow)
    {
        int state = getState();
        switch (state)
        {
            case 1:
                switch (mask)
                {
                    case 1:
                        switch (menuScrollRow)
                        {
                            case 64:
                                // Finishing happens only while the drawer is fully shown, so
                                // during either slide this key is ignored here. Every event still
                                // reaches super.contains.
                                finish();
                                break;
                        }
                        break;
                }
                break;
        }
        return super.contains(mask, menuScrollRow);
    }
}
