package dkii.town;

import app.resource.MathUtil;
import app.resource.ResourceCache;
import app.scene.AnimatedSprite;

public final  class ScrollingLayer extends AnimatedSprite
{

    private int offset;

    public ScrollingLayer()
    {
        super(ResourceCache.getAnimation("MAP-chengzhen10.xma"));
        setPosition(MathUtil.randomInRange(240, 480), MathUtil.randomInRange(320, 640));
        offset = MathUtil.randomInRange(1, 8);
    }

    public void update()
    {
        super.update();
        if(getX() > -10 && getY() > -10)
            moveBy(-offset, -offset);
        else
        {
            setPosition(MathUtil.randomInRange(240, 480), MathUtil.randomInRange(320, 640));
            offset = MathUtil.randomInRange(1, 8);
        }
    }
}
