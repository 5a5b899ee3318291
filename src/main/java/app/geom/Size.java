/*
 * A mutable integer width and height, set by the constructor.
 */
package app.geom;

public class Size {

    public int width;
    public int height;

    public Size(int w, int h) {
        this.width = w;
        this.height = h;
    }
}
