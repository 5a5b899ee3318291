/*
 * Label node for one town shop. The marker opens and closes it through select and deselect, and it
 * is drawn as a framed name tag above its map point.
 */
package dkii.town;

import app.game.Canvas2;
import app.scene.Node;
import app.game2.GameContext;

import javax.microedition.lcdui.Graphics;

public final  class Shop extends Node
implements GameContext
{

    /**
     * Index into shopNames and into TownScene positions.
     */
    private int index;
    private static String shopNames[] = {
        "Co\u0432e\u0442", 
        "C\u043a\u043ba\u0434", 
        "Ky\u0437\u043d\u0438\u0446a", 
        "Ma\u0433a\u0437\u0438\u043d", 
        "A\u043d\u0442\u0438\u043a\u0432ap", 
        "B \u0431o\u0439"
    };
    private boolean selected;

    public Shop(TownScene scene, int i, int x, int y)
    {
        index = i;
        setPosition(x, y);
        setSize(0, 12);
    }

    // Slides the label open while selected and closed otherwise.
    public void update()
    {
        // Width steps by 20 per update, so from 0 it takes two updates to reach 40, the width at
        // which paint shows the name.
        if(selected)
        {
            if(getWidth() < 40)
                resize(20, 0);
        } else
        if(getWidth() > 0)
            resize(-20, 0);
    }

    public void select()
    {
        selected = true;
    }

    public void deselect()
    {
        selected = false;
    }

    public void paint(Canvas2 canvas)
    {
        int left = getX();
        int top = getY();
        int w = getWidth();
        int h = getHeight();
        if(w <= 0)
            return;
        // The tag sits 24 pixels above the point. If it would cross the left edge, it is shifted
        // to start at 0; for example, x = 15 and w = 40 gives left = 40.
        top -= 24;
        if(left - w < 0)
            left += w - left;
        canvas.setColor(0xfcca70);
        canvas.fillRect(left - w, top - h, w << 1, h << 1);
        canvas.setColor(0x8d5d39);
        canvas.drawRect(left - w, top - h, w << 1, h << 1);
        canvas.setColor(0xda9e51);
        // Inner frame is inset one pixel on each side.
        canvas.drawRect(left - w + 1, top - h + 1, w - 1 << 1, h - 1 << 1);
        if(getWidth() >= 40)
            canvas.drawString(shopNames[index], left, top, Graphics.HCENTER | Graphics.VCENTER, 0x5a3d39, 0xded7bd);
    }
}
