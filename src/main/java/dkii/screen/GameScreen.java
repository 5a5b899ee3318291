/*
 * Equipment swap view. When attached, it snapshots the hero's stats, swaps the data of the given
 * unit with the unit equipped in the same type slot, and refreshes the inventory. It then takes a
 * second snapshot and hands both to a comparison panel. The swap happens as soon as the screen is
 * attached; the select keys only close it.
 */
package dkii.screen;

import app.resource.MathUtil;
import app.scene.Group;
import dkii.skill.GameState;
import dkii.skill.HeroStats;
import dkii.skill.Unit;
import dkii.d.stats.ComparisonPanel;

/**
 * Swaps the given unit with the equipped one of its type and shows the
 * stats before and after the change.
 */
public final class GameScreen extends Drawer {
    private Unit item;
    private HeroStats before;
    private HeroStats after;
    private ComparisonPanel comparison;

    public GameScreen(Unit item) {
        this.item = item;
    }

    protected final void setParent(Group parent) {
        super.setParent(parent);

        addChild(new Panel(22, 66, getWidth() - 44, getHeight() - 66 - 15));

        // Must be taken before the copyFrom calls below, or both snapshots would reflect the new
        // equipment.
        before = GameState.getCurrentInventory().saveSystem();

        // The swap goes through a copy: without it, item.copyFrom(equipped) would overwrite the
        // item's data before it could be moved into the equipped slot.
        Unit copy = new Unit(item);
        Unit equipped = GameState.getEquippedItemAt(item.getType());
        item.copyFrom(equipped);
        equipped.copyFrom(copy);
        GameState.getCurrentInventory().refresh();

        // refresh has already run, so this snapshot holds the recomputed values.
        after = GameState.getCurrentInventory().saveSystem();

        // Stores the scene unit's current health as a percentage of its maximum before loadStats,
        // for example 30 of 60 gives 50; the block is skipped when no scene instance exists.
        if(app.game.scene.Unit.getInstance() != null) {
            app.game.scene.Unit.getInstance().setHealthPercent(
                    MathUtil.percent(
                    app.game.scene.Unit.getInstance().getHealth(),
                    app.game.scene.Unit.getInstance().getMaxHealth()));
            app.game.scene.Unit.getInstance().loadStats();
        }

        addChild(comparison = new ComparisonPanel(before, after));
        comparison.setPosition(30, 74);

        setLabels("B\u044b\u0431op", null);
    }

    /**
     * In state 1, type-1 events return false whether or not the key was a select code; only other
     * states or event types reach the base handler.
     */
    public final boolean contains(int type, int keyCode) {
        if(getState() == 1) {
            switch(type) {
                case 1:
                    switch(keyCode) {
                        case 16:    // select
                        case 32:
                        case 16384:
                            finish();
                            return false;
                        default:
                            return false;
                    }
            }
        }
        return super.contains(type, keyCode);
    }
}
