/*
 * Paints the held unit's details at this node's position, passing the node's width from the
 * constructor as the layout width; setOwner swaps the unit.
 */
package app.game.hud;

import app.game.Canvas2;
import app.scene.Node;
import dkii.skill.Unit;

public final class OwnerLayer extends Node {
    private Unit owner;

    public OwnerLayer(Unit unit, int w, int h) {
        this.owner = unit;
        setSize(w, h);
    }

    public void setOwner(Unit owner) {
        this.owner = owner;
    }

    @Override
    public void paint(Canvas2 g) {
        owner.drawDetails(g, this.getX(), this.getY(), this.getWidth());
    }
}
