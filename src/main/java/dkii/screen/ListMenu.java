/*
 * A vertical menu of centered labels reports selections and index changes to its owning
 * LabeledPanel and hides itself when confirmed. The constructor spaces the labels evenly, and
 * drawContent paints an optional frame plus a highlight and cursor on the current index. contains
 * confirms on key code 64 only while the owner is in state 1.
 */
package dkii.screen;

import app.game.Canvas2;
import app.scene.Label;
import app.scene.Selector;

public class ListMenu
        extends Selector {
    private LabeledPanel owner;
    private Label[] itemLabels;
    private Panel background;
    private SelectionCursor cursor;
    private boolean enabled;

    public ListMenu(LabeledPanel hosist, String[] mitems, int w, int h) {
        this(hosist, mitems, 0, 0, w, h);
    }

    public ListMenu(LabeledPanel hosist, String[] mitems, int x, int y, int w, int h) {
        this(hosist, mitems, x, y, w, h, true);
    }

    public ListMenu(LabeledPanel hosist, String[] mitems, int x, int y, int w, int h, boolean bg) {
        this.enabled = true;
        setBounds(x, y, w, h);
        this.owner = hosist;

        int centerX = w >> 1;
        // The items split the height into n + 1 equal gaps: h 120 with 3 items gives a spacing of
        // 30 and labels at y 30, 60 and 90. mitems needs at least one entry, since the cursor is
        // placed from the first label.
        int elementSpacing = h / (mitems.length + 1);

        if (bg) {
            // This panel is never added as a child; it only marks that drawContent should paint a
            // frame.
            this.background = new Panel(0, 0, w, h);
        }
        this.itemLabels = new Label[mitems.length];
        for (int i = 0; i < mitems.length; i++) {
            this.itemLabels[i] = new Label(mitems[i]);
            this.itemLabels[i].setPosition(centerX, (i + 1) * elementSpacing);
            this.itemLabels[i].setAnchor(3);
            this.itemLabels[i].setShadowColor(11227394);
            this.itemLabels[i].setColor(16245951);
            addChild(this.itemLabels[i]);
        }

        this.cursor = new SelectionCursor(10, this.itemLabels[0].getY() - 12, w - 20, 24);
    }

    public final LabeledPanel getOwner() {
        return this.owner;
    }

    public final Label getLabel(int n) {
        return this.itemLabels[n];
    }

    public final void drawContent(Canvas2 g) {
        int ax = getX();
        int ay = getY();

        if (this.background != null) {
            Panel.drawFrame(g, ax, ay, getWidth(), getHeight());
        }

        if (isFocusable()) {
            g.setColor(6553600);
            // The 20-pixel fill is centered on the selected label's y, and the 24-pixel cursor
            // extends 2 pixels past the fill on each side.
            g.fillRect(ax + 12, ay + this.itemLabels[getIndex()].getY() - 10, getWidth() - 24, 20);
            this.cursor.setPosition(ax + 10, ay + this.itemLabels[getIndex()].getY() - 12);
            this.cursor.paint(g);
        }
    }

    protected void onSelect(String desc) {
        this.owner.onCommand(this, desc);
    }

    protected final void onIndexChanged(int oldIdx, int newIdx) {
        this.owner.onIndexChanged(this, newIdx);
    }

    public boolean contains(int mask, int menuScrollRow) {
        if (this.owner.getState() == 1) {
            switch (mask) {
                case 1:
                    switch (menuScrollRow) {
                        case 64:
                            // Confirming hides the menu before Selector's own handling of the same
                            // event in super.contains.
                            if ((isFocusable()) && (this.enabled)) {
                                confirm();
                            }
                            break;
                    }
                    break;
            }
        }
        return super.contains(mask, menuScrollRow);
    }

    public final void confirm() {
        setSelectable(false);
        setFocusable(false);
        setVisible(false);
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
