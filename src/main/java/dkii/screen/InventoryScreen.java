/*
 * Shows ten skills in a grid, along with a preview bar, the player's inventory counter and four
 * quick-skill slots, and lets a cursor move over the skills. setParent builds every widget.
 * contains moves the cursor through selectSlot, which also updates the preview, or opens a
 * ContextMenu chosen by the selected skill's state. onCommand receives the command strings back
 * and refreshes the quick slots and the player counter from GameState.
 */
package dkii.screen;

import app.scene.Group;
import app.scene.Selector;
import dkii.skill.GameState;
import game.hud.CounterIcon;
import game.hud.MapView;
import game.hud.StatusBar;

public final class InventoryScreen extends Drawer {

    /**
     * Context menu label sets. contains picks index 0 for skills at level 0 or below, 1 for
     * disabled skills, 2 for enabled skills not in the quick list and 3 for enabled skills already
     * in it.
     */
    private final static String[][] menuTable = new String[][]{
            new String[]{
                    "\u0418\u043d\u0444o",
                    "\u0418\u0437y\u0447.",
                    "Ha\u0437a\u0434"
            },
            new String[]{
                    "\u0418\u043d\u0444o",
                    "\u0423\u043by\u0447\u0448",
                    "Ha\u0437a\u0434"
            },
            new String[]{
                    "Ha\u0437\u043d.",
                    "\u0418\u043d\u0444o",
                    "\u0423\u043by\u0447\u0448",
                    "Ha\u0437a\u0434"
            },
            new String[]{
                    "C\u0431poc",
                    "\u0418\u043d\u0444o",
                    "\u0423\u043by\u0447\u0448",
                    "Ha\u0437a\u0434"
            }
    };

    /**
     * Entries 0 to 8 form a 3x3 grid ordered by column, with index i at column i / 3 and row i %
     * 3. Entry 9 sits below the middle column. Each slot is placed 10 pixels up and left of its
     * pair.
     */
    private final static int[][] slotPositions = new int[][]{
            new int[]{28, 28},
            new int[]{28, 58},
            new int[]{28, 88},
            new int[]{60, 28},
            new int[]{60, 58},
            new int[]{60, 88},
            new int[]{92, 28},
            new int[]{92, 58},
            new int[]{92, 88},
            new int[]{60, 118},
    };

    /**
     * Y positions of the four quick-skill slots, also shifted up by 10 when placed.
     */
    private final static int[] rowOffsets = new int[]{40, 70, 100, 130};

    private Panel leftPanel;
    private Panel bottomPanel;
    private Panel rightPanel;
    private Group gridArea;
    private Group equipArea;
    private SelectionCursor cursor;

    private int selected;
    private MapView[] slots;
    private StatusBar preview;
    private MapView[] equipSlots;
    private CounterIcon playerBar;

    public InventoryScreen() {
        super();
        this.setLabels("B\u044b\u0431op", "Ha\u0437a\u0434");
    }

    public final void setParent(Group parent) {
        super.setParent(parent);
        addChild(leftPanel = new Panel(22, 66, 120, 160));
        // The right panel shares the left panel's top and height; the bottom panel takes the
        // remaining height below them.
        addChild(rightPanel= new Panel(leftPanel.getRight(), leftPanel.getLocalY(), this.getWidth()-44-leftPanel.getWidth(), leftPanel.getHeight()));
        addChild(bottomPanel = new Panel(22, leftPanel.getBottom(), this.getWidth()-44, this.getHeight()-64-16-leftPanel.getHeight()));
        // gridArea and equipArea cover the left and right panels, so slot and cursor coordinates
        // are relative to those panels.
        addChild(gridArea = new Group(leftPanel.getX(), leftPanel.getY(), leftPanel.getWidth(), leftPanel.getHeight()));
        addChild(equipArea = new Group(rightPanel.getX(), rightPanel.getY(), rightPanel.getWidth(),  rightPanel.getHeight()));
        // The preview opens on skill 0, matching the initial value of selected.
        addChild(preview = new StatusBar(GameState.getSkill(0)));
        preview.setPosition(bottomPanel.getX()+8, bottomPanel.getY()+8);
        slots = new MapView[10];
        for (int i = 0; i < slots.length; i++) {
            gridArea.addChild(slots[i] = new MapView(GameState.getSkill(i)));
            slots[i].setPosition(slotPositions[i][0]-10, slotPositions[i][1]-10);
        }
        gridArea.addChild(playerBar = new CounterIcon(GameState.getCurrentInventory()));
        playerBar.setPosition(8, gridArea.getHeight()-24);
        equipSlots = new MapView[4];
        for (int i = 0; i < equipSlots.length; i++) {
            equipSlots[i] = new MapView(GameState.getQuickSkill(i));
            equipSlots[i].setPosition(40, rowOffsets[i]-10);
            equipArea.addChild(equipSlots[i]);
        }
        equipArea.addChild(new DigitStrip(equipArea.getWidth() >> 1, 10));
        equipArea.addChild(new CharGrid(6, 33));
        // Built after slots, framing slot 0; the cursor never leaves gridArea.
        gridArea.addChild(cursor = new SelectionCursor(slots[selected].getX()-2, slots[selected].getY()-2, 24, 24));
    }

    public final void onCommand(Selector group, String cmd) {
        // Each of these four commands refreshes only one quick slot.
        if (cmd.equals("\u041a\u043b.9")) {
            equipSlots[0].setGame(GameState.getQuickSkill(0));
        } else
        if (cmd.equals("\u041a\u043b.#")) {
            equipSlots[1].setGame(GameState.getQuickSkill(1));
        } else
        if (cmd.equals("\u041a\u043b.0")) {
            equipSlots[2].setGame(GameState.getQuickSkill(2));
        } else
        if (cmd.equals("\u041a\u043b.*")) {
            equipSlots[3].setGame(GameState.getQuickSkill(3));
        } else
        if (cmd.equals("C\u0431poc")) {
            for (int i = 0; i < equipSlots.length; i++)
                equipSlots[i].setGame(GameState.getQuickSkill(i));
        } else
        if (cmd.equals("\u0418\u0437y\u0447.") || cmd.equals("\u0423\u043by\u0447\u0448")) {
            playerBar.setStats(GameState.getCurrentInventory());
            for (int i = 0; i < equipSlots.length; i++)
                equipSlots[i].setGame(GameState.getQuickSkill(i));
        }
    }

    /**
     * Besides moving the cursor and adding a CornerFrame, this shows the newly selected skill in
     * the preview.
     */
    private void selectSlot(int index) {
        selected = index;
        cursor.setPosition(slots[selected].getX()-2, slots[selected].getY()-2);
        cursor.getParent().addChild(new CornerFrame(cursor));
        preview.setGame(GameState.getSkill(index));
    }

    public final boolean contains(int eventId, int param) {
        if (this.getState() == LabeledPanel.STATE_DISPLAY) {
            switch (eventId) {
                case 1:
                    switch (param) {
                        // up
                        case 1:
                        case 2048:
                            // Up moves within a column; slot 9 returns to slot 5, the bottom of
                            // the middle column.
                            if (selected == 9) {
                                selectSlot(5);
                            } else
                            if (selected % 3 > 0) {
                                selectSlot(selected - 1);
                            }
                            return false;
                        // down
                        case 2:
                        case 131072:
                            if (selected != 9) {
                                // Slots 2, 5 and 8 are the bottoms of the three columns, and each
                                // leads down to slot 9.
                                if (selected == 2 || selected == 5 || selected == 8) {
                                    selectSlot(9);
                                } else if (selected % 3 < 2) {
                                    selectSlot(selected + 1);
                                }
                            }
                            return false;
                        // left
                        case 4:
                        case 8192:
                            if (selected != 9) {
                                // Left and right step a whole column (3 indices), e.g. 4 right
                                // goes to 7; slot 9 exits to the bottom of the left or right
                                // column.
                                if (selected >= 3) {
                                    selectSlot(selected - 3);
                                }
                            } else {
                                selectSlot(2);
                            }
                            return false;
                        // right
                        case 8:
                        case 32768:
                            if (selected != 9) {
                                if (selected < 6) {
                                    selectSlot(selected +3);
                                }
                            } else {
                                selectSlot(8);
                            }
                            return false;
                        // select
                        case 16:
                        case 32:
                        case 16384:
                            // The menu opens at the cursor's screen position, and every branch
                            // passes the selected skill.
                            if (GameState.getSkill(selected).getLevel() <= 0) {
                                getScene().addChild(new ContextMenu(this, menuTable[0], cursor.getX()+gridArea.getX(), cursor.getY()+gridArea.getY(), GameState.getSkill(selected)));
                            } else if (slots[selected].getGame().isEnabled()) {
                                if (GameState.indexOfQuickSkill(slots[selected].getGame()) == -1) {
                                    getScene().addChild(new ContextMenu(this, menuTable[2], cursor.getX() + gridArea.getX(), cursor.getY() + gridArea.getY(), GameState.getSkill(selected)));
                                } else {
                                    getScene().addChild(new ContextMenu(this, menuTable[3], cursor.getX() + gridArea.getX(), cursor.getY() + gridArea.getY(), GameState.getSkill(selected)));
                                }
                            } else {
                                getScene().addChild(new ContextMenu(this, menuTable[1], cursor.getX() + gridArea.getX(), cursor.getY() + gridArea.getY(), GameState.getSkill(selected)));
                            }
                            return false;
                    }
                    break;
            }
        }
        return super.contains(eventId, param);
    }
}
