/*
 * A mutable integer pair; the second constructor copies another point.
 */
package app.geom;

public class Point {

    public int x;
    public int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public Point(Point p) {
        this(p.x, p.y);
    }
}
