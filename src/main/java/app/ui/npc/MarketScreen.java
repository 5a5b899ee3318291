/*
 * Builds a shop screen on top of EquipScreen that adds a gold counter, a StatusPanel preview and a
 * 3×8 grid of 24 shop slots inside the selection panel. When the screen is attached, the stock is
 * chosen from Unit.unitsInRange for a level window based on the current inventory's level and the
 * difficulty. The cursor can move between the shop grid and the player's item grid, and
 * selectIndex switches the preview to active mode on shop items. The confirm key opens a different
 * ItemMenu row for each panel, and onCommand refreshes the gold counter after either of two
 * commands.
 */
package app.ui.npc;

import app.resource.MathUtil;
import app.scene.Group;
import app.scene.Selector;
import app.scene.Label;
import dkii.screen.ItemMenu;
import dkii.skill.GameState;
import dkii.skill.Unit;
import app.game.hud.CounterPanel;
import app.game.hud.ItemSlot;
import app.game.hud.StatusPanel;

import java.util.Vector;

public final class MarketScreen extends EquipScreen {
    /**
     * Row 0 is for shop items, row 1 for the player's grid items and row 2 for equipped parts.
     * onCommand listens for the first entry of row 0 and the second entry of row 1.
     */
    private static final String[][] menuItems = new String[][]{{"Ky\u043f.", "\u0418\u043d\u0444o", "Ha\u0437a\u0434"}, {"\u0418\u043d\u0444o", "\u041fpo\u0434.", "\u042d\u043a\u0438\u043f.", "\u0423\u0434a\u043b.", "Ha\u0437a\u0434"}, {"\u0418\u043d\u0444o", "Ha\u0437a\u0434"}};
    private CounterPanel goldCounter;
    private StatusPanel previewSlot;
    /**
     * The shop stock is stored as 24 slots, eight per row, with index = row * 8 + column.
     */
    private ItemSlot[] slots;

    public MarketScreen() {
        super("Opy\u0436\u0438e");
        setLabels(null, "Ha\u0437a\u0434");
    }

    /**
     * 装备栏。
     */
    protected final void setParent(Group parent) {
        super.setParent(parent);

        // 标签
        getSelectionPanel().addChild(new Label("\u0417o\u043bo\u0442o", 8, 22, 36, 0xAB5102, 0xF7E4BF, true));
        getSelectionPanel().addChild(goldCounter = new CounterPanel(GameState.getGold(), 80, 20));
        getSelectionPanel().addChild(previewSlot = new StatusPanel(getSlot(0).getItem(), 8, 28));

        // 出售界面
        int itemY = getSelectionPanel().getHeight() - 8 - 66;
        slots = new ItemSlot[24];

        int difficulty = GameState.getDifficulty();
        int maxLevel;
        int minLevel;
        // On difficulty 0 the lower bound is capped at 45, so a level-50 inventory gives 45 to 60
        // and a level-30 inventory gives 30 to 45. On other difficulties the window always starts
        // at the inventory's level.
        if (difficulty == 0) {
            minLevel = Math.min(45, GameState.getCurrentInventory().getLevel());
            maxLevel = minLevel + 15;
        } else {
            minLevel = GameState.getCurrentInventory().getLevel();
            maxLevel = minLevel + 15;
        }

        // 随机找一些装备

        Vector items = Unit.unitsInRange(minLevel, maxLevel, GameState.getCurrentInventory().getClassId(), difficulty);
        // With 24 or fewer candidates, they fill the slots in order, and any remaining slots get
        // an empty Unit so that every index has an item.
        if (items.size() <= slots.length) {
            for (int i = 0; i < slots.length; i++) {
                if (i < items.size()) {
                    getSelectionPanel().addChild(slots[i] = new ItemSlot((Unit) items.elementAt(i), 10 + (i % 8) * 22, itemY + (i / 8) * 22));
                } else {
                    getSelectionPanel().addChild(slots[i] = new ItemSlot(new Unit(), 10 + (i % 8) * 22, itemY + (i / 8) * 22));
                }
            }
        } else {
            for (int i = 0; i < slots.length; i++) {
                // With more than 24 candidates, each slot takes an element at a position drawn
                // over the vector's current size. The chosen element is then removed, so no
                // candidate is used twice.
                int position = MathUtil.random(items.size());
                getSelectionPanel().addChild(slots[i] = new ItemSlot((Unit) items.elementAt(position), 10 + (i % 8) * 22, itemY + (i / 8) * 22));
                items.removeElementAt(position);
            }
        }
    }

    /**
     * 选择一个子选项
     */
    public final void selectIndex(int index) {
        super.selectIndex(index);
        if (previewSlot != null) {
            if (getCursor().getParent() == getSlotPanel()) {
                // The preview is inactive while it shows the player's own items and active only
                // for shop items.
                previewSlot.setActive(false);
                previewSlot.setItem(getSlot(index).getItem());
            } else if (getCursor().getParent() == getItemPanel()) {
                previewSlot.setActive(false);
                previewSlot.setItem(getPartSlot(index).getItem());
            } else if (getCursor().getParent() == getSelectionPanel()) {
                previewSlot.setActive(true);
                previewSlot.setItem(slots[index].getItem());
            }
        }
    }

    public final void onCommand(Selector selector, String command) {
        if (command.equals("Ky\u043f.") || command.equals("\u041fpo\u0434.")) {
            goldCounter.getCounterText().setText(String.valueOf(GameState.getGold()));
        }
    }

    /**
     * The base selectIndex calls this hook when the cursor is in the selection panel, and here the
     * cursor is placed on the shop slot, offset 2 pixels like the other panels.
     */
    public final void onPartSelected(int index) {
        getCursor().setPosition(slots[index].getX() - 2, slots[index].getY() - 2);
    }

    public final boolean contains(int type, int keyCode) {
        if (getState() == 1) {
            switch (type) {
                case 1:
                    switch (keyCode) {
                        // 左
                        case 4:
                        case 8192:
                            // In the shop grid, left and right stay within a row of eight. They
                            // return early so that the base class does not treat the same key
                            // again.
                            if (getCursor().getParent() == getSelectionPanel()) {
                                if (getSelectedIndex() % 8 > 0) {
                                    selectIndex(getSelectedIndex() - 1);
                                    // At column 0, the code falls through to the base class, which
                                    // has no branch for the selection panel, so the cursor stays
                                    // where it is.
                                    return false;
                                }
                            }
                            break;

                        // 右
                        case 8:
                        case 32768:
                            if (getCursor().getParent() == getSelectionPanel()) {
                                if (getSelectedIndex() % 8 < 7) {
                                    selectIndex(getSelectedIndex() + 1);
                                    return false;
                                }
                            }
                            break;

                        // 上
                        case 1:
                        case 2048:
                            if (getCursor().getParent() == getSelectionPanel()) {
                                if (getSelectedIndex() > 7) {
                                    selectIndex(getSelectedIndex() - 8);
                                    return false;
                                }
                            } else if (getCursor().getParent() == getSlotPanel()) {
                                // Moving up from the top grid row enters the shop's bottom row in
                                // the same column: slot 2 becomes shop slot 18.
                                if (getSelectedIndex() < 4) {
                                    getSelectionPanel().addChild(getCursor());
                                    // The early return matters here, because the cursor has
                                    // already been re-parented and the base class would otherwise
                                    // treat the key again.
                                    selectIndex((getSelectedIndex() % 4) + 16);
                                    return false;
                                }
                            }
                            break;

                        // 下
                        case 2:
                        case 131072:
                            if (getCursor().getParent() == getSelectionPanel()) {
                                // From the shop's bottom row, only columns 0–3 lead down to the
                                // grid (shop 18 goes to slot 2). Columns 4–7 have no grid slot
                                // below them and stay put.
                                if (getSelectedIndex() >= 16) {
                                    if (getSelectedIndex() % 8 < 4) {
                                        getSlotPanel().addChild(getCursor());
                                        selectIndex(getSelectedIndex() % 8);
                                        return false;
                                    }
                                } else {
                                    // This path does not return early. That is harmless, because
                                    // the base class has no case for the selection panel.
                                    selectIndex(getSelectedIndex() + 8);
                                }
                            }
                            break;

                        // 确定
                        case 16:
                        case 32:
                        case 16384:
                            if (getCursor().getParent() == getSlotPanel()) {
                                Unit unit = getSlot(getSelectedIndex()).getItem();
                                if (!unit.isEmpty()) {
                                    getScene().addChild(new ItemMenu(this, menuItems[1], getCursor().getAbsX(), getCursor().getAbsY(), unit));
                                }
                            } else if (getCursor().getParent() == getItemPanel()) {
                                Unit unit = getPartSlot(getSelectedIndex()).getItem();
                                if (!unit.isEmpty()) {
                                    getScene().addChild(new ItemMenu(this, menuItems[2], getCursor().getAbsX(), getCursor().getAbsY(), unit));
                                }
                            } else if (getCursor().getParent() == getTabPanel()) {
                                if (getTab(getSelectedIndex()).getOwner().isEmpty() && getTab(getSelectedIndex()).getOwner().isAvailable()) {
                                    for (int i = 0; i < 4; i++) {
                                        getTab(i).getOwner().release();
                                    }
                                    getTab(getSelectedIndex()).getOwner().occupy();
                                    for (int i = 0; i < 16; i++) {
                                        getSlot(i).setItem(GameState.contains(getSelectedIndex(), i));
                                    }
                                }
                            } else if (getCursor().getParent() == getSelectionPanel()) {
                                // An empty Unit used to pad a short stock opens no menu.
                                Unit unit = slots[getSelectedIndex()].getItem();
                                if (!unit.isEmpty()) {
                                    getScene().addChild(new ItemMenu(this, menuItems[0], getCursor().getAbsX(), getCursor().getAbsY(), unit));
                                }
                            }
                            break;
                    }
                    break;
            }
        }

        // Passes the rest on so that back and the grid, parts and tab navigation from EquipScreen
        // still work.
        return super.contains(type, keyCode);
    }
}
