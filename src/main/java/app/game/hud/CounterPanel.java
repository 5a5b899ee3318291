/*
 * Shows a count beside an animated frame. The constructor places both from the given x and y and
 * loads the frame's images, setCount replaces only the number's text, and paint draws the frame
 * first so the number sits on top.
 */
package app.game.hud;

import app.game.Canvas2;
import app.resource.ResourceCache;
import app.scene.AnimatedNode;
import app.scene.Node;
import dkii.d.sprite.GlyphRow;

// 计数面板 — 图标加数字
public final class CounterPanel extends Node {
    private GlyphRow counterText;
    private AnimatedNode frame;

    public CounterPanel(int count, int x, int y) {
        this.setPosition(x, y);
        // The number starts 20 pixels right of x and the frame 6 right and 2 up, both fixed at
        // construction.
        this.counterText = GlyphRow.ofNumber(count, 36, x + 20, y, 0);
        this.frame = new AnimatedNode(ResourceCache.getAnimation("jb.xma"));
        frame.setSequence(5);
        frame.setPosition(x + 6, y - 2);
        frame.getFrames().load();
    }

    public GlyphRow getCounterText() {
        return counterText;
    }

    public void setCount(int count) {
        counterText.setText(String.valueOf(count));
    }

    @Override
    public void paint(Canvas2 g) {
        frame.paint(g);
        counterText.paint(g);
    }
}
