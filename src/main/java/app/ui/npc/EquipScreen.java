/*
 * Provides the shared full-screen equipment layout: a title bar that slides down from above, and a
 * bottom area that slides up with a 4×4 item grid, a column of five part slots, a row of four tabs
 * and a selection panel. One SelectionCursor is moved between these panels by re-parenting it, and
 * selectedIndex is always read relative to the cursor's current parent. selectIndex moves the
 * cursor and draws a CornerFrame, and subclasses override it and the onPartSelected hook to add
 * previews or their own grids. tickContent runs the open (state 0) and close (state 2) slide
 * animations, and contains handles arrow navigation and back only while the state is 1.
 */
package app.ui.npc;

import app.game.Canvas2;
import app.game.GameLoop;
import app.scene.Group;
import app.scene.Label;
import dkii.screen.CornerFrame;
import dkii.screen.Panel;
import dkii.screen.ProgressBar;
import dkii.screen.SelectionCursor;
import dkii.skill.GameState;
import dkii.skill.SkillPanel;
import dkii.skill.UiImages;
import app.game.hud.ItemSlot;
import app.game.hud.SpriteSlot;

public class EquipScreen extends DialogWindow {
    private Group topPanel;
    private Group bottomPanel;
    private Group selectionPanel;
    private Group slotPanel;
    private Group itemPanel;
    private Group tabPanel;

    private Label titleLabel;
    private ItemSlot[] itemSlots;
    private SpriteSlot[] partSlots;
    private SkillPanel[] tabs;
    private ProgressBar footerBar;

    private SelectionCursor cursor;
    /**
     * Index within whichever panel currently parents the cursor: 0–15 in the grid, 0–4 in the
     * parts column, 0–3 in the tabs, or a subclass-defined range in the selection panel.
     */
    private int selectedIndex;

    public EquipScreen(String title) {
        setBounds(0, 0, GameLoop.getInstance().getScreenWidth(), GameLoop.getInstance().getScreenHeight());
        titleLabel = new Label(title, 0, 0, 3, 0xAB5102, 0xF7E4BF, true);
    }

    /**
     * 装备栏。
     */
    protected void setParent(Group parent) {
        super.setParent(parent);

        footerBar = new ProgressBar(getWidth());

        // Both panels begin off screen. The top panel sits 32 pixels above, and the bottom panel
        // starts at y = getHeight(), so tickContent can slide them into view.
        addChild(topPanel = new Group(22, -32, getWidth() - 44, 32));
        // The bottom panel is 32 pixels shorter than the window, which is the space the title bar
        // takes once both have slid into place.
        addChild(bottomPanel = new Group(0, getHeight(), getWidth(), getHeight() - 32));

        // 顶部标题
        topPanel.addChild(new Panel(0, 0, topPanel.getWidth(), topPanel.getHeight()));
        topPanel.addChild(titleLabel);

        // The grid sits 10 + 32 pixels above the bottom panel's lower edge, and the selection
        // panel above it takes whatever height is left.
        bottomPanel.addChild(slotPanel = new Group(22, getHeight() - 126 - 10 - 32, 104, 126));
        // The parts column starts at the grid's right edge and fills the rest of the inner width,
        // keeping the same 22-pixel side margins as the top panel.
        bottomPanel.addChild(itemPanel = new Group(slotPanel.getRight(), slotPanel.getLocalY(), getWidth() - 44 - slotPanel.getWidth(), slotPanel.getHeight()));
        bottomPanel.addChild(selectionPanel = new Group(22, 0, getWidth() - 44, getHeight() - slotPanel.getHeight() - 10 - 32));
        // The tab row overlaps the lower part of the grid panel, 8 pixels in from each side and 28
        // pixels up from its bottom.
        bottomPanel.addChild(tabPanel = new Group(slotPanel.getLeft() + 8, slotPanel.getBottom() - 28, slotPanel.getWidth() - 16, 22));

        // 底部内容面板
        slotPanel.addChild(new Panel(0, 0, slotPanel.getWidth(), slotPanel.getHeight()));
        itemPanel.addChild(new Panel(0, 0, itemPanel.getWidth(), itemPanel.getHeight()));
        selectionPanel.addChild(new Panel(0, 0, selectionPanel.getWidth(), selectionPanel.getHeight()));

        // 标题居中
        titleLabel.setPosition(topPanel.getWidth() >> 1, topPanel.getHeight() >> 1);

        // The tab shown first is the highest-indexed ability whose isDone() is true, or 0 if none
        // is. For example, if abilities 1 and 2 are done, activeTab becomes 2.
        byte activeTab = 0;
        for (byte i = 0; i < 4; i++) {
            if (GameState.getAbility(i).isDone()) {
                activeTab = i;
            }
        }

        // 添加子栏位.(物品栏)
        itemSlots = new ItemSlot[16];
        for (int i = 0; i < itemSlots.length; i++) {
            // Slots are laid out four per row on a 22-pixel pitch with an 8-pixel inset, so slot 6
            // goes to column 2 and row 1, at (52, 30).
            slotPanel.addChild(itemSlots[i] = new ItemSlot(GameState.contains(activeTab, i), 8 + (i % 4) * 22, 8 + (i / 4) * 22));
        }

        partSlots = new SpriteSlot[5];
        for (int i = 0; i < partSlots.length; i++) {
            // Part slots form one column with a 22-pixel pitch, so part 4 sits at y = 96.
            itemPanel.addChild(partSlots[i] = new SpriteSlot(GameState.getEquippedItemAt(i), 8, 8 + i * 22));
        }

        tabs = new SkillPanel[4];
        for (int i = 0; i < tabs.length; i++) {
            tabPanel.addChild(tabs[i] = new SkillPanel(GameState.getAbility(i), i * 22, 0));
        }

        // 添加装备指针
        slotPanel.addChild(cursor = new SelectionCursor(0, 0, 24, 24));
        // The cursor is already parented to the grid, so this places it on slot 0. Subclass
        // overrides run here before their own setParent code has made their fields.
        selectIndex(0);
    }

    public final Group getSelectionPanel() {
        return selectionPanel;
    }

    public final Group getSlotPanel() {
        return slotPanel;
    }

    public final Group getItemPanel() {
        return itemPanel;
    }

    public final Group getTabPanel() {
        return tabPanel;
    }

    public final SelectionCursor getCursor() {
        return cursor;
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final ItemSlot getSlot(int index) {
        return itemSlots[index];
    }

    public final SpriteSlot getPartSlot(int index) {
        return partSlots[index];
    }

    public final SkillPanel getTab(int index) {
        return tabs[index];
    }

    /**
     * 选择一个子选项
     */
    public void selectIndex(int index) {
        // Callers re-parent the cursor before calling this, so the parent checks below pick the
        // array that the new index belongs to.
        selectedIndex = index;
        if (cursor.getParent() == slotPanel) {
            // The cursor is 24×24 and is shifted 2 pixels up and left of the target's origin so
            // that it frames the target.
            cursor.setPosition(itemSlots[index].getX() - 2, itemSlots[index].getY() - 2);
        } else if (cursor.getParent() == itemPanel) {
            cursor.setPosition(partSlots[index].getX() - 2, partSlots[index].getY() - 2);
        } else if (cursor.getParent() == tabPanel) {
            cursor.setPosition(tabs[index].getX() - 2, tabs[index].getY() - 2);
        } else if (cursor.getParent() == selectionPanel) {
            // The base class does not lay out the selection panel, so positioning there is left to
            // the onPartSelected hook.
            onPartSelected(index);
        }
        // A new CornerFrame is added to the cursor's parent on every selection, including moves
        // within the same panel.
        cursor.getParent().addChild(new CornerFrame(cursor));
    }

    public void onPartSelected(int index) {
    }


    public final void tickContent() {
        switch (getState()) {
            case 0:
                // 上下面板分别向中间移动
                boolean isFinished = true;
                // Each tick moves a panel by a quarter of its height and clamps it at its resting
                // place. For a 32-pixel title bar that is 8 pixels per tick, going -32, -24, -16,
                // -8, 0.
                if (topPanel.getY() < 0) {
                    final int speed = topPanel.getHeight() >> 2;
                    isFinished = false;
                    topPanel.setPosition(topPanel.getX(), Math.min(topPanel.getY() + speed, 0));
                }
                // With a 320-pixel screen, the bottom panel is 288 tall, so it moves 72 per tick:
                // 320, 248, 176, 104, then clamps at 32.
                if (bottomPanel.getY() > 32) {
                    final int speed = bottomPanel.getHeight() >> 2;
                    isFinished = false;
                    bottomPanel.setPosition(bottomPanel.getX(), Math.max(32, bottomPanel.getY() - speed));
                }
                if (isFinished) {
                    // Input is accepted only after both panels have stopped moving, because
                    // contains checks for state 1.
                    activate((byte) 1);
                }
                break;

            case 2:
                // 上下面板分别向上下移动
                isFinished = true;
                // Closing is not clamped. It relies on the same step sizes dividing the distances,
                // for example 0 to -32 in steps of 8, and 32 to 320 in steps of 72.
                if (topPanel.getY() > -32) {
                    final int speed = topPanel.getHeight() >> 2;
                    isFinished = false;
                    topPanel.setPosition(topPanel.getX(), topPanel.getY() - speed);
                }
                if (bottomPanel.getY() < GameLoop.getInstance().getScreenHeight()) {
                    final int speed = bottomPanel.getHeight() >> 2;
                    isFinished = false;
                    bottomPanel.setPosition(bottomPanel.getX(), bottomPanel.getY() + speed);
                }
                if (isFinished) {
                    // Once both panels are off screen, the window stops being selectable.
                    setSelectable(false);
                }
                break;
        }
    }


    protected final void drawContent(Canvas2 canvas) {
        final int x = getX();
        final int y = getY();
        // The same texture is drawn at each of the four window corners, each with different
        // trailing arguments.
        canvas.drawImage(UiImages.getInstance().texture, x, y, 0x14);
        canvas.drawImage(UiImages.getInstance().texture, x, y + getHeight(), 0x24, 1);
        canvas.drawImage(UiImages.getInstance().texture, x + getWidth(), y, 0x18, 2);
        canvas.drawImage(UiImages.getInstance().texture, x + getWidth(), y + getHeight(), 0x28, 3);
    }

    public final void drawChildren(Canvas2 canvas) {
        super.drawChildren(canvas);
        // The footer bar is painted after the children, so it appears on top of them, 14 pixels
        // above the window's bottom edge.
        footerBar.paint(canvas, getX(), getY() + getHeight() - 14);
    }

    /**
     * 判断输入
     */
    public boolean contains(int type, int keyCode) {
        // Keys are ignored while the panels are sliding. Subclasses call this method last, after
        // doing their own handling.
        if (getState() == 1) {
            switch (type) {
                case 1:
                    switch (keyCode) {
                        // 返回
                        case 64:
                            finish();
                            break;
                        // 左
                        case 4:
                        case 8192:
                            if (cursor.getParent() == slotPanel) {
                                if (selectedIndex % 4 > 0) {
                                    selectIndex(selectedIndex - 1);
                                }
                            } else if (cursor.getParent() == itemPanel) {
                                // Moving left from parts 0–3 goes to the grid's last column in the
                                // same row: part 2 gives (2 << 2) + 3 = 11. Part 4 has no grid
                                // row, so it goes to the last tab instead.
                                if (selectedIndex < 4) {
                                    slotPanel.addChild(cursor);
                                    selectIndex((selectedIndex << 2) + 4 - 1);
                                } else {
                                    tabPanel.addChild(cursor);
                                    selectIndex(3);
                                }
                            } else if (cursor.getParent() == tabPanel) {
                                if (selectedIndex > 0) {
                                    selectIndex(selectedIndex - 1);
                                }
                            }
                            break;
                        // 右
                        case 8:
                        case 32768:
                            if (cursor.getParent() == slotPanel) {
                                if (selectedIndex % 4 < 3) {
                                    selectIndex(selectedIndex + 1);
                                } else {
                                    // Moving right from the last column goes to the part in the
                                    // same row: slot 11 gives 11 / 4 = 2.
                                    itemPanel.addChild(cursor);
                                    selectIndex(selectedIndex / 4);
                                }
                            } else if (cursor.getParent() == tabPanel) {
                                if (selectedIndex < 3) {
                                    selectIndex(selectedIndex + 1);
                                } else {
                                    // Moving right past the last tab lands on part 4, the reverse
                                    // of moving left from part 4.
                                    itemPanel.addChild(cursor);
                                    selectIndex(4);
                                }
                            }
                            break;
                        // 上
                        case 1:
                        case 2048:
                            if (cursor.getParent() == slotPanel) {
                                if (selectedIndex >= 4) {
                                    selectIndex(selectedIndex - 4);
                                }
                            } else if (cursor.getParent() == itemPanel) {
                                if (selectedIndex > 0) {
                                    selectIndex(selectedIndex - 1);
                                }
                            } else if (cursor.getParent() == tabPanel) {
                                // Moving up from tab i lands on the bottom grid row in the same
                                // column, slot 12 + i.
                                slotPanel.addChild(cursor);
                                selectIndex(12 + selectedIndex);
                            }
                            break;
                        // 下
                        case 2:
                        case 131072:
                            if (cursor.getParent() == slotPanel) {
                                if (selectedIndex < 12) {
                                    selectIndex(selectedIndex + 4);
                                } else if (selectedIndex % 4 < tabs.length) {
                                    tabPanel.addChild(cursor);
                                    selectIndex(selectedIndex % 4);
                                }
                            } else if (cursor.getParent() == itemPanel) {
                                if (selectedIndex < 4) {
                                    selectIndex(selectedIndex + 1);
                                }
                            }
                            break;
                    }
                    break;
            }
        }

        // The method always returns false, whether a key was handled or not.
        return false;
    }

}
