package app.game.scene;

import app.geom.Point;

/**
 * A gold pile left on the floor: the amount, the room it lies in (origin) and its position (target).
 *
 * <p>The gold counterpart of {@link Placement}; kept in {@link Registry} and shown by
 * {@code dkii.battle.objects.Treasure}.</p>
 */
public final class ItemRecord {

    /** Gold amount. */
    private int amount;
    /** Origin position, copied on construction. */
    private Point origin;
    /** Target position, copied on construction. */
    private Point target;

    public ItemRecord(int amount, Point from, Point to) {
        this.amount = amount;
        // Copies, so later changes to the caller's points leave this record where it is.
        this.origin = new Point(from);
        this.target = new Point(to);
    }

    /** Returns the gold amount. */
    public final int getAmount() {
        return this.amount;
    }

    /** Returns the position on the floor. */
    public final Point getTo() {
        // Returns the stored point itself. Changing it moves the record.
        return this.target;
    }

    /** Returns true when the given point matches the origin. */
    public final boolean isAtOrigin(Point point) {
        // Compares coordinates, not identity, so any equal point matches.
        if (this.origin.x == point.x && this.origin.y == point.y) {
            return true;
        }
        return false;
    }
}
