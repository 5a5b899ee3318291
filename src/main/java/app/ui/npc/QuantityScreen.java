/*
 * Provides a vertically centred dialog for choosing how many units to buy at 20 gold each, up to
 * the remaining capacity, which is capacity minus what GameState already holds. Arrow keys change
 * the quantity through setQuantity, which keeps the count label and the cost counter in step.
 * Confirm either spends the gold and adds the units before closing, or shows a popup and stays
 * open when gold falls short. Back closes the dialog without buying.
 */
package app.ui.npc;

import app.game.GameLoop;
import app.scene.Group;
import app.scene.Label;
import dkii.screen.MessagePopup;
import dkii.screen.Panel;
import dkii.skill.GameState;
import app.game.hud.CounterPanel;

public final class QuantityScreen extends DialogWindow {
    private Group panel;
    private CounterPanel costLabel;
    private int quantity;
    private Label countLabel;

    public QuantityScreen() {
        setLabels(null, "Ha\u0437a\u0434");
        // The dialog is 100 pixels tall and centred vertically: on a 320-pixel screen it starts at
        // y = 110.
        setBounds(0, (GameLoop.getInstance().getScreenHeight() - 100) >> 1, GameLoop.getInstance().getScreenWidth(), 100);
    }

    protected final void setParent(Group parent) {
        super.setParent(parent);
        // The quantity is reset each time the dialog is attached, so reopening it always starts at
        // 0.
        quantity = 0;

        // 票据框
        addChild(panel = new Group(0, 0, getWidth(), getHeight()));
        panel.addChild(new Panel(0, 0, panel.getWidth(), panel.getHeight()));

        // 标签
        panel.addChild(new Label("\u0417o\u043bo\u0442o", 12, 28, 36, 0xAB5102, 0xF7E4BF, true));
        panel.addChild(new CounterPanel(GameState.getGold(), 80, 26));
        panel.addChild(new Label("\u0426e\u043da", 12, 48, 36, 0xAB5102, 0xF7E4BF, true));
        // The cost counter always shows quantity × 20, so it starts at 0.
        panel.addChild(costLabel = new CounterPanel(quantity * 20, 80, 46));
        panel.addChild(new Label("Ko\u043b.-\u0432o", 12, 68, 36, 0xAB5102, 0xF7E4BF, true));
        panel.addChild(countLabel = new Label("< " + quantity + "/" + (GameState.getPotionCapacity() - GameState.getPotions()) + " >", 120, 68, 33, 0xAB5102, 0xF7E4BF, true));
        // This replaces the labels set in the constructor and adds a left label now that the
        // content exists.
        setLabels("B\u044b\u0431op", "Ha\u0437a\u0434");
    }

    /**
     * Both labels recompute from this.quantity, so every change must go through here, or the
     * display would fall out of step with the value.
     */
    private void setQuantity(int quantity) {
        this.quantity = quantity;
        countLabel.setText("< " + this.quantity + "/" + (GameState.getPotionCapacity() - GameState.getPotions()) + " >");
        costLabel.setCount(this.quantity * 20);
    }

    public final boolean contains(int type, int keyCode) {
        switch (type) {
            case 1:
                switch (keyCode) {
                    // 确定
                    case 16:
                    case 32:
                    case 16384:
                        // For example, capacity 10 with 7 held allows at most 3, which costs 60
                        // gold. A quantity of 0 costs nothing and passes the check.
                        int cost = quantity * 20;
                        if (GameState.getGold() >= cost) {
                            GameState.spendGold(cost);
                            GameState.setPotions(GameState.getPotions() + quantity);
                        } else {
                            // Breaking here skips the close below, so the player can lower the
                            // quantity and try again.
                            getScene().addChild(new MessagePopup("He\u0434oc\u0442.cpe\u0434c\u0442\u0432"));
                            break;
                        }

                    // 返回
                    case 64:
                        // A successful purchase falls through from the confirm case to here, so
                        // buying also closes the dialog.
                        setSelectable(false);
                        break;
                }
                break;

            case 2:
                switch (keyCode) {
                    // 上
                    case 1:
                    case 2048:
                        // Up and down jump straight to the minimum (0) and the maximum (remaining
                        // capacity).
                        setQuantity(0);
                        break;

                    // 下
                    case 2:
                    case 131072:
                        // If the capacity figures left the maximum negative, this would set it as
                        // is, because there is no clamp on this path.
                        setQuantity(GameState.getPotionCapacity() - GameState.getPotions());
                        break;

                    // 左
                    case 4:
                    case 8192:
                        if (quantity > 0) {
                            setQuantity(quantity - 1);
                        }
                        break;

                    // 右
                    case 8:
                    case 32768:
                        // Right stops at the remaining capacity, and left stops at 0, keeping the
                        // quantity in range one step at a time.
                        if (quantity < GameState.getPotionCapacity() - GameState.getPotions()) {
                            setQuantity(quantity + 1);
                        }
                        break;
                }
                break;
        }
        return false;
    }
}
