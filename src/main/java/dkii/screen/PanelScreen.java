/*
 * Equipment browser with two focus modes, switched by select and back. While the slot list has
 * focus, up and down move through the slot tabs, and each change reloads the right list with units
 * of that type. While the unit list has focus, the arrow keys move within it and across its pages,
 * and each change previews the highlighted unit. Back from the unit list returns focus to the tabs
 * and resets the preview to Unit.INSTANCE; back from the tabs finishes the screen.
 */
package dkii.screen;

import app.game.Canvas2;
import app.scene.Group;
import app.scene.Selector;
import dkii.skill.Unit;
import app.game.hud.OwnerLayer;

/**
 * Equipment browser. The left column lists the item slots, the right column
 * the units of the chosen slot, and the bottom panel previews the selected one.
 */
public final class PanelScreen extends Drawer {
    /**
     * The tab index is passed straight to Unit.unitsOfType in onIndexChanged, so this order has to
     * match the unit type numbering.
     */
    private static final String[] tabLabels = {
        "Opy\u0436\u0438e",         // WEAPON
        "\u0413o\u043bo\u0432a",        // HEAD
        "Topc",            // TORSO
        "Py\u043a\u0438",          // HANDS
        "Ho\u0433\u0438"            // LEGS
    };

    private Group leftPanel;
    private Group rightPanel;
    private Group bottomPanel;
    private ListMenu listView;
    private PagedList detailView;
    private OwnerLayer previewView;

    public PanelScreen() {
        setLabels(null, "Ha\u0437a\u0434");
    }

    protected final void setParent(Group parent) {
        super.setParent(parent);

        // Three frames: a left column 80 wide and 220 high, the rest of the top row, and the strip
        // below y 220; the groups that follow sit 8 pixels inside them where they are inset.
        addChild(new Panel(0, 0, 80, 220));
        addChild(new Panel(80, 0, getWidth() - 80, 220));
        addChild(new Panel(0, 220, getWidth(), getHeight() - 220));

        addChild(leftPanel = new Group(8, 8, 64, 204));
        addChild(rightPanel = new Group(88, 0, getWidth() - 96, 220));
        addChild(bottomPanel = new Group(8, 228, getWidth() - 16, getHeight() - 220 - 16));

        leftPanel.addChild(listView = new ListMenu(
                this, tabLabels, 0, 0,
                leftPanel.getWidth(), leftPanel.getHeight(), false));
        // Filled with type 0 units, matching the first tab.
        rightPanel.addChild(detailView = new PagedList(
                this, Unit.unitsOfType(0), 0, 0,
                rightPanel.getWidth(), rightPanel.getHeight()));
        bottomPanel.addChild(previewView = new OwnerLayer(
                Unit.INSTANCE,
                bottomPanel.getWidth(), bottomPanel.getHeight()));

        // Only the tab list starts focused; contains checks these focus flags to decide which list
        // gets the arrow keys.
        detailView.setFocusable(false);
    }

    public final boolean contains(int type, int keyCode) {
        if(getState() == 1) {
            switch(type) {
                case 1:
                    switch(keyCode) {
                        case 1:     // up
                        case 2048:
                            if(listView.isFocusable())
                                listView.previous();
                            else
                                detailView.previous();
                            break;
                        case 2:     // down
                        case 131072:
                            if(listView.isFocusable())
                                listView.next();
                            else
                                detailView.next();
                            break;
                        case 4:     // left
                        case 8192:
                            if(detailView.isFocusable())
                                detailView.prevPage();
                            break;
                        case 8:     // right
                        case 32768:
                            if(detailView.isFocusable())
                                detailView.nextPage();
                            break;
                        case 16:    // select
                        case 32:
                        case 16384:
                            // Select only moves focus into the unit list; unlike onCommand, it
                            // leaves the preview as it is.
                            if(listView.isFocusable()) {
                                listView.setFocusable(false);
                                detailView.setFocusable(true);
                            }
                            break;
                        case 64:    // back
                            if(detailView.isFocusable()) {
                                detailView.setFocusable(false);
                                listView.setFocusable(true);
                                // Resetting to Unit.INSTANCE drops the preview of the unit that
                                // was highlighted.
                                previewView.setOwner(Unit.INSTANCE);
                            } else {
                                finish();
                            }
                            break;
                    }
                    break;
            }
        }
        return false;
    }

    /**
     * Reacts only to commands from the tab list: it moves focus to the unit list and previews that
     * list's current selection.
     */
    public final void onCommand(Selector sender, String text) {
        if(sender == listView) {
            listView.setFocusable(false);
            detailView.setFocusable(true);
            previewView.setOwner(
                    detailView.getSelectedItem());
        }
    }

    /**
     * Changing tabs replaces the unit list and resets the preview, so no unit of the previous type
     * stays on show; moves in the unit list update the preview directly.
     */
    public final void onIndexChanged(Selector sender, int index) {
        if(sender == listView) {
            detailView.setItems(
                    Unit.unitsOfType(index));
            previewView.setOwner(Unit.INSTANCE);
        } else if(sender == detailView) {
            previewView.setOwner(
                    detailView.getSelectedItem());
        }
    }

    /**
     * Draws nothing itself; everything visible comes from the child nodes.
     */
    public final void drawContent(Canvas2 canvas) {

    }
}
