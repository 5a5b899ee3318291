package dkii.skill;

import app.game.Canvas2;
import app.scene.Node;

/**
 * Node that draws its owner at the node's position
 */
public final class SkillPanel extends Node {
    /**
     * The owner is fixed at construction. paint draws it at the node's current position, so moving
     * the node moves it.
     */
    public SkillPanel(ToggleState owner, int x, int y) {
        this.owner = owner;
        setPosition(x, y);
    }

    public final void paint(Canvas2 g) {
        owner.draw(g, getX(), getY());
    }

    public final ToggleState getOwner() {
        return owner;
    }

    private ToggleState owner;
}
