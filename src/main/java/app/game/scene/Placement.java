package app.game.scene;

import app.geom.Point;
import dkii.skill.Unit;

/**
 * Binds a unit to two positions: an origin and a target.
 *
 * <p>Used by {@link Registry}.</p>
 */
public final class Placement {

    /** The placed unit. */
    private Unit item;
    /** Origin position, copied on construction. */
    private Point origin;
    /** Target position, copied on construction. */
    private Point target;

    public Placement(Unit unit, Point from, Point to) {
        this.item = unit;
        this.origin = new Point(from);
        this.target = new Point(to);
    }

    /** Returns the item instance. */
    public final Unit getItem() {
        return this.item;
    }

    /** Returns the target position. */
    public final Point getTarget() {
        return this.target;
    }

    /** Returns true when the given point matches the origin. */
    public final boolean isAtOrigin(Point point) {
        if (this.origin.x == point.x && this.origin.y == point.y) {
            return true;
        }
        return false;
    }

    static Unit itemOf(Placement placement) {
        return placement.item;
    }
}
