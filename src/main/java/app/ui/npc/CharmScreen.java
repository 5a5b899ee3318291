/*
 * Builds an equipment screen on top of EquipScreen that adds a gold counter and an item preview to
 * the selection panel, and opens context menus for the item under the cursor. The confirm key
 * opens an ItemMenu whose command row depends on which panel holds the cursor and on whether the
 * item is revealed, while the tab row switches which of four owners supplies the sixteen grid
 * items. The preview follows the cursor through selectIndex, and onCommand refreshes the gold
 * display after a menu command runs. Every other key is passed on to EquipScreen.contains.
 */
package app.ui.npc;

import app.scene.Group;
import app.scene.Selector;
import app.scene.Label;
import dkii.screen.ItemMenu;
import dkii.skill.GameState;
import dkii.skill.Unit;
import app.game.hud.CounterPanel;
import app.game.hud.ItemDetail;

public final class CharmScreen extends EquipScreen {
    /**
     * Rows 0 and 2 are used for items in the sixteen-slot grid and rows 1 and 3 for equipped
     * parts. Rows 2 and 3 repeat rows 0 and 1 with one extra leading command and are offered only
     * for items that are not yet revealed.
     */
    private static final String[][] menuItems = new String[][]{{"\u0418\u043d\u0444o", "\u042d\u043a\u0438\u043f.", "\u0423\u0434a\u043b.", "Ha\u0437a\u0434"}, {"\u0418\u043d\u0444o", "Ha\u0437a\u0434"}, {"\u0427ap\u044b ", "\u0418\u043d\u0444o", "\u042d\u043a\u0438\u043f.", "\u0423\u0434a\u043b.", "Ha\u0437a\u0434"}, {"\u0427ap\u044b ", "\u0418\u043d\u0444o", "Ha\u0437a\u0434"}};
    private CounterPanel goldCounter;
    private ItemDetail previewSlot;

    public CharmScreen() {
        super("Ha\u043bo\u0436.\u0447ap");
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
        // The preview is created only after super.setParent has returned, so the selectIndex(0)
        // call made during the base setup still sees previewSlot as null.
        getSelectionPanel().addChild(previewSlot = new ItemDetail(getSlot(0).getItem(), 8, 28));
    }

    public final void onCommand(Selector selector, String command) {
        // This string is the leading entry of rows 2 and 3, so only menus opened on unrevealed
        // items can send it. The counter then re-reads GameState's gold total.
        if (command.equals("\u0427ap\u044b ")) {
            goldCounter.getCounterText().setText(String.valueOf(GameState.getGold()));
        }
    }

    /**
     * 选择一个子选项
     */
    public final void selectIndex(int index) {
        super.selectIndex(index);
        // Skips the update while the base class is still laying out the screen, because its
        // selectIndex(0) runs before previewSlot is assigned.
        if (previewSlot != null) {
            if (getCursor().getParent() == getSlotPanel()) {
                previewSlot.setItem(getSlot(index).getItem());
            } else if (getCursor().getParent() == getItemPanel()) {
                previewSlot.setItem(getPartSlot(index).getItem());
            }
        }
    }

    public final boolean contains(int type, int keyCode) {
        if (getState() == 1) {
            switch (type) {
                case 1:
                    switch (keyCode) {
                        // 确定
                        case 16:
                        case 32:
                        case 16384:
                            if (getCursor().getParent() == getSlotPanel()) {
                                Unit unit = getSlot(getSelectedIndex()).getItem();
                                // Empty slots open no menu. A filled slot gets row 0 if it is
                                // revealed and row 2 if not, and the menu is placed at the
                                // cursor's screen position.
                                if (!unit.isEmpty()) {
                                    if (unit.isRevealed()) {
                                        getScene().addChild(new ItemMenu(this, menuItems[0], getCursor().getAbsX(), getCursor().getAbsY(), unit));
                                    } else {
                                        getScene().addChild(new ItemMenu(this, menuItems[2], getCursor().getAbsX(), getCursor().getAbsY(), unit));
                                    }
                                }
                            } else if (getCursor().getParent() == getItemPanel()) {
                                Unit unit = getPartSlot(getSelectedIndex()).getItem();
                                if (!unit.isEmpty()) {
                                    if (unit.isRevealed()) {
                                        getScene().addChild(new ItemMenu(this, menuItems[1], getCursor().getAbsX(), getCursor().getAbsY(), unit));
                                    } else {
                                        getScene().addChild(new ItemMenu(this, menuItems[3], getCursor().getAbsX(), getCursor().getAbsY(), unit));
                                    }
                                }
                            } else if (getCursor().getParent() == getTabPanel()) {
                                // A tab can be chosen only when its owner is both empty and
                                // available. All four owners are released before the chosen one is
                                // occupied, so only one stays occupied, and then the sixteen grid
                                // slots are reloaded from GameState for that tab index.
                                if (getTab(getSelectedIndex()).getOwner().isEmpty() && getTab(getSelectedIndex()).getOwner().isAvailable()) {
                                    for (int i = 0; i < 4; i++) {
                                        getTab(i).getOwner().release();
                                    }
                                    getTab(getSelectedIndex()).getOwner().occupy();
                                    for (int i = 0; i < 16; i++) {
                                        getSlot(i).setItem(GameState.contains(getSelectedIndex(), i));
                                    }
                                }
                            }
                            break;
                    }
                    break;
            }
        }

        // The base class still handles back and arrow keys. For the confirm codes it has no case,
        // so nothing else happens after the menu logic above.
        return super.contains(type, keyCode);
    }
}
