/*
 * Animated sprite that drifts diagonally toward the top-left at a random speed and respawns at a
 * random spot once off screen.
 */
package dkii.town;

import app.resource.MathUtil;
import app.resource.ResourceCache;
import app.scene.AnimatedNode;

public final  class ScrollingLayer extends AnimatedNode
{

    private int speed;

    public ScrollingLayer()
    {
        super(ResourceCache.getAnimation("MAP-chengzhen10.xma"));
        setPosition(MathUtil.random(240, 480), MathUtil.random(320, 640));
        speed = MathUtil.random(1, 8);
    }

    public void update()
    {
        super.update();
        // Respawns once x or y reaches -10, and draws a new speed as well.
        if(getX() > -10 && getY() > -10)
            moveBy(-speed, -speed);
        else
        {
            setPosition(MathUtil.random(240, 480), MathUtil.random(320, 640));
            speed = MathUtil.random(1, 8);
        }
    }
}
