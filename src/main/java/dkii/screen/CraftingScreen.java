/*
 * Builds a crafting screen with three groups the cursor can move through: a 4x4 bag grid, a column
 * of five material slots and a row of four equip slots, plus a detail card for the selected item.
 * setParent creates all the widgets, so it must run before any key reaches contains. contains maps
 * direction keys to moves within a group or between groups. When the cursor changes group, it is
 * given its new parent before selectSlot runs, because selectSlot reads the index against that
 * parent's slot array. Choosing an equip slot changes which ability's contents fill the bag.
 */
package dkii.screen;

import app.scene.Group;
import dkii.skill.GameState;
import dkii.skill.Unit;
import dkii.skill.SkillPanel;
import app.game.hud.CounterPanel;
import app.game.hud.ItemCard;
import app.game.hud.ItemSlot;
import app.game.hud.SpriteSlot;

public final class CraftingScreen extends Drawer {

    /**
     * Label sets for ItemMenu: the four-entry first set is used for bag items and the two-entry
     * second set for material items.
     */
    private final static String[][] menuTable = new String[][]{
            new String[]{
                    "\u0418\u043d\u0444o",
                    "\u042d\u043a\u0438\u043f.",
                    "\u0423\u0434a\u043b.",
                    "Ha\u0437a\u0434",
            },
            new String[]{
                    "\u0418\u043d\u0444o",
                    "Ha\u0437a\u0434",
            }
    };

    private Panel leftPanel;
    private Panel rightPanel;
    private Panel bottomPanel;
    private Group bagArea;
    private Group materialArea;
    private Group equipArea;
    private Group previewArea;
    private SelectionCursor cursor;

    /**
     * Index into the slot array of whichever group holds the cursor; it starts at 0, so the cursor
     * opens on the first bag slot.
     */
    private int selected;

    private ItemSlot[] bagSlots;

    private SpriteSlot[] materialSlots;

    private SkillPanel[] equipSlots;

    private ItemCard detailBar;

    public CraftingScreen() {
        super();
        this.setLabels("B\u044b\u0431op", "Ha\u0437a\u0434");
    }

    public final void setParent(Group parent) {
        super.setParent(parent);
        addChild(leftPanel = new Panel(22, 66, 104, 126));
        // The right panel fills the width left after the left panel and a 22-pixel margin on each
        // side; the bottom panel spans the full inner width below the left panel.
        addChild(rightPanel= new Panel(leftPanel.getRight(), 66, this.getWidth()-44-leftPanel.getWidth(), leftPanel.getHeight()));
        addChild(bottomPanel = new Panel(22, leftPanel.getBottom(), this.getWidth()-44, this.getHeight()-leftPanel.getHeight()-66-14));
        addChild(bagArea = new Group());
        addChild(materialArea = new Group());
        addChild(equipArea = new Group());
        addChild(previewArea = new Group());
        // The last of the four abilities whose isDone() is true decides which bag contents are
        // shown; if none is done, ability 0 is used.
        byte activeSkillIndex = 0;
        for (byte i = 0; i < 4; i++) {
            if (GameState.getAbility(i).isDone()) {
                activeSkillIndex = i;
            }
        }
        bagArea.setPosition(leftPanel.getLocalX()+8, leftPanel.getLocalY()+8);
        bagSlots = new ItemSlot[16];
        for (int i = 0; i < bagSlots.length; i++) {
            // Slot i sits at column i % 4 and row i / 4 on a 22-pixel pitch, so slot 6 lands at
            // (44, 22).
            bagArea.addChild(bagSlots[i] = new ItemSlot(GameState.contains(activeSkillIndex, i), (i % 4)*22, (i / 4)*22));
        }
        materialArea.setPosition(rightPanel.getLocalX()+8, rightPanel.getLocalY()+8);
        materialSlots = new SpriteSlot[5];
        for (int i = 0; i < materialSlots.length; i++) {
            // Material slots stack vertically 22 pixels apart inside the right panel.
            materialArea.addChild(materialSlots[i] = new SpriteSlot(GameState.getEquippedItemAt(i), 0, i*22));
        }
        // Must come after bagSlots is filled; the 24x24 frame sits 2 pixels outside the slot at
        // index selected.
        bagArea.addChild(cursor = new SelectionCursor(bagSlots[selected].getX()-2, bagSlots[selected].getY()-2, 24, 24));
        // The equip row sits 28 pixels above the left panel's bottom edge.
        equipArea.setPosition(leftPanel.getLocalX()+8, leftPanel.getBottom()-28);
        equipSlots = new SkillPanel[4];
        for (int i = 0; i < equipSlots.length; i++) {
            equipArea.addChild(equipSlots[i] = new SkillPanel(GameState.getAbility(i), i*22, 0));
        }
        addChild(new CounterPanel(GameState.getGold(), 30, 64));
        previewArea.setPosition(bottomPanel.getLocalX()+6, bottomPanel.getLocalY()+6);
        // Needs bagSlots filled first; the card starts on the item in the initially selected bag
        // slot.
        previewArea.addChild(detailBar = new ItemCard(bagSlots[selected].getItem(), 2, 2, bottomPanel.getWidth()-16, bottomPanel.getHeight()-16));
    }

    /**
     * The index applies to the cursor's current parent group, so callers reparent the cursor
     * first; equip slots clear the detail card. Each call adds a new CornerFrame around the cursor
     * in that group.
     */
    private void selectSlot(int index) {
        selected = index;
        if (cursor.getParent() == bagArea) {
            cursor.setPosition(bagSlots[selected].getX()-2, bagSlots[selected].getY()-2);
            detailBar.setItem(bagSlots[selected].getItem());
        } else if (cursor.getParent() == materialArea) {
            cursor.setPosition(materialSlots[selected].getX()-2, materialSlots[selected].getY()-2);
            detailBar.setItem(materialSlots[selected].getItem());
        } else if (cursor.getParent() == equipArea) {
            cursor.setPosition(equipSlots[selected].getX()-2, equipSlots[selected].getY()-2);
            detailBar.setItem(null);
        }
        cursor.getParent().addChild(new CornerFrame(cursor));
    }

    public final boolean contains(int eventId, int param) {
        // Keys are handled only in the display state; any other state, event or key falls through
        // to super.contains, while handled keys return false.
        if (this.getState() == LabeledPanel.STATE_DISPLAY) {
            switch (eventId) {
                case 1:
                    switch (param) {
                        // up
                        case 1:
                        case 2048:
                            if (cursor.getParent() == bagArea) {
                                // Rows below the top one move up a row, e.g. 6 to 2.
                                if (selected >= 4) {
                                    selectSlot(selected-4);
                                }
                            } else if (cursor.getParent() == materialArea) {
                                if (selected > 0) {
                                    selectSlot(selected-1);
                                }
                            } else if (cursor.getParent() == equipArea) {
                                bagArea.addChild(cursor);
                                // Equip slot n moves to bag slot 12 + n, the same column in the
                                // bottom row.
                                selectSlot(12+selected);
                            }
                            return false;
                        // down
                        case 2:
                        case 131072:
                            if (cursor.getParent() == bagArea) {
                                if (selected < 12) {
                                    selectSlot(selected+4);
                                } else {
                                    // From the bottom bag row (12 to 15) the cursor drops to the
                                    // equip slot in the same column.
                                    if (selected % 4 < equipSlots.length) {
                                        equipArea.addChild(cursor);
                                        selectSlot(selected % 4);
                                    }
                                }
                            } else if (cursor.getParent() == materialArea) {
                                // Stops at index 4, the last of the five material slots.
                                if (selected < 4) {
                                    selectSlot(selected + 1);
                                }
                            }
                            return false;
                        // left
                        case 4:
                        case 8192:
                            if (cursor.getParent() == bagArea) {
                                if (selected % 4 > 0) {
                                    selectSlot(selected-1);
                                }
                            } else if (cursor.getParent() == materialArea) {
                                if (selected < 4) {
                                    bagArea.addChild(cursor);
                                    // Material slot n goes to the rightmost bag slot of row n, (n
                                    // << 2) + 3, so slot 2 reaches bag slot 11; slot 4 has no bag
                                    // row and goes to equip slot 3.
                                    selectSlot((selected << 2) + 4 - 1);
                                } else {
                                    equipArea.addChild(cursor);
                                    selectSlot(3);
                                }
                            } else if (cursor.getParent() == equipArea) {
                                if (selected > 0) {
                                    selectSlot(selected - 1);
                                }
                            }
                            return false;
                        // right
                        case 8:
                        case 32768:
                            if (cursor.getParent() == bagArea) {
                                if (selected % 4 < 3) {
                                    selectSlot(selected + 1);
                                } else {
                                    materialArea.addChild(cursor);
                                    // From the rightmost bag column the cursor enters the material
                                    // column at the same row number, e.g. bag 7 to material 1.
                                    selectSlot(selected/4);
                                }
                            } else if (cursor.getParent() == equipArea) {
                                if (selected < 3) {
                                    selectSlot(selected + 1);
                                } else {
                                    materialArea.addChild(cursor);
                                    // The last equip slot moves to material slot 4, matching the
                                    // left move out of that slot.
                                    selectSlot(4);
                                }
                            }
                            return false;
                        // select
                        case 16:
                        case 32:
                        case 16384:
                            if (cursor.getParent() == bagArea) {
                                Unit item;
                                if (!(item = bagSlots[selected].getItem()).isEmpty()) {
                                    // The menu is placed in screen coordinates by adding the group
                                    // offset to the cursor's local position; an empty item opens
                                    // no menu.
                                    getScene().addChild(new ItemMenu(this, menuTable[0], cursor.getX()+bagArea.getX(), cursor.getY()+bagArea.getY(), item));
                                }
                            } else if (cursor.getParent() == materialArea) {
                                Unit item;
                                if (!(item = materialSlots[selected].getItem()).isEmpty()) {
                                    getScene().addChild(new ItemMenu(this, menuTable[1], cursor.getX()+materialArea.getX(), cursor.getY()+materialArea.getY(), item));
                                }
                            } else if (cursor.getParent() == equipArea) {
                                // Only an available, empty owner can be chosen. All four are
                                // released before the selected one is occupied, then every bag
                                // slot is refilled from that ability's contents.
                                if (equipSlots[selected].getOwner().isAvailable() && equipSlots[selected].getOwner().isEmpty()) {
                                    for (int i = 0; i < 4; i++) {
                                        equipSlots[i].getOwner().release();
                                    }
                                    equipSlots[selected].getOwner().occupy();
                                    for (int i = 0; i < bagSlots.length; i++) {
                                        bagSlots[i].setItem(GameState.contains(selected, i));
                                    }
                                }
                            }
                            return false;
                    }
                    break;
            }
        }
        return super.contains(eventId, param);
    }
}
