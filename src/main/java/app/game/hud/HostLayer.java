/*
 * Draws the held unit's catalog entry at this node's position on each paint; setOwner swaps the
 * unit, which must be non-null before paint.
 */
package app.game.hud;

import app.game.Canvas2;
import app.scene.Node;
import dkii.skill.Unit;

/**
 * 绘制所属物品的提示信息
 */
public final class HostLayer extends Node {
    private Unit owner;

    public HostLayer(Unit unit) {
        this.owner = unit;
    }

    public void setOwner(Unit owner) {
        this.owner = owner;
    }

    public Unit getOwner() {
        return owner;
    }

    @Override
    public void paint(Canvas2 g) {
        owner.drawCatalogEntry(g, this.getX(), this.getY(), 6);
    }
}
