/*
 * Shows one item slot: the item's icon, name and price drawn at the panel's position, plus an
 * animated icon and a number row at fixed screen spots. The number shows the item's sell value, or
 * its base cost when the panel is active, times five when also doubled.
 */
package app.game.hud;

import app.game.Canvas2;
import app.game.Fonts;
import app.resource.ResourceCache;
import app.scene.AnimatedNode;
import dkii.d.sprite.GlyphRow;
import dkii.skill.Unit;

// 物品面板 — 显示物品图标、名称及价格数字
public final class StatusPanel extends ItemCell {
    private GlyphRow valueText;
    private AnimatedNode icon;
    private boolean active;

    private boolean doubled;

    public StatusPanel(Unit unit, int w, int h) {
        // The parent cell is always built with 8 and 28, whatever w and h are.
        super(unit, 8, 28);
        this.valueText = GlyphRow.ofNumber(unit.getSellValue(), 36, 128,
                48 + Fonts.defaultFont.getHeight(), 0);
        this.icon = new AnimatedNode(ResourceCache.getAnimation("jb.xma"));
        icon.setSequence(5);
        icon.setPosition(114, 64);
        icon.getFrames().load();
    }

    @Override
    public void setItem(Unit unit) {
        // setActive and setDoubled only change the number on the next call here; for example, a
        // base cost of 40 shows 200 when active and doubled, 40 when only active.
        super.setItem(unit);
        if (active) {
            valueText.setText(String.valueOf(doubled
                    ? unit.getBaseCost() * 5
                    : unit.getBaseCost()));
        } else {
            valueText.setText(String.valueOf(unit.getSellValue()));
        }
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setDoubled(boolean state) {
        this.doubled = state;
    }


    @Override
    public void paint(Canvas2 g) {
        if (getItem().isEmpty())
            return;
        int x = this.getX();
        int y = this.getY();
        this.getItem().drawIcon(g, x, y);
        this.getItem().drawName(g, x + 24, y + 10, 6);
        this.getItem().drawPrice(g, x + 24, y + 20, active);
        // These two keep the positions set in the constructor, so they don't follow the cell's x
        // and y.
        icon.paint(g);
        valueText.paint(g);
    }
}
