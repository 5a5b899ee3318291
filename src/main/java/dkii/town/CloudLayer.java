/*
 * A cloud sprite drifts left at a random speed of 1 to 3 each update, then jumps to a new random
 * spot and speed once it passes x of -80.
 */
package dkii.town;

import app.game.Canvas2;
import app.resource.MathUtil;
import app.resource.ResourceCache;
import app.scene.Node;

import javax.microedition.lcdui.Image;

public final  class CloudLayer extends Node
{

    private Image cloudImage;
    private int speed;

    public CloudLayer()
    {
        setPosition(MathUtil.random(240, 320), MathUtil.random(0, 256));
        speed = MathUtil.random(1, 3);
        cloudImage = ResourceCache.getCachedImage("MAP-chengzhen11.png");
    }

    public void paint(Canvas2 canvas)
    {
        canvas.drawImage(cloudImage, getX(), getY(), 20);
    }

    public void update()
    {
        // Waiting for -80 lets the image slide off the left edge before it respawns; respawn
        // ranges are wider than the constructor's.
        if(getX() <= -80)
        {
            setPosition(MathUtil.random(240, 480), MathUtil.random(0, 320));
            speed = MathUtil.random(1, 3);
        } else
        {
            moveBy(-speed, 0);
        }
    }
}
