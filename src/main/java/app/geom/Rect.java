package app.geom;

// x, y, width and height; the battle reads them as minX, minY, maxX, maxY
public class Rect {

    public int minX;
    public int minY;
    public int maxX;
    public int maxY;

    public Rect(int x, int y, int w, int h) {
        this.minX = x;
        this.minY = y;
        this.maxX = w;
        this.maxY = h;
    }

    public int getRight() {
        return minX + maxX;
    }

    public boolean contains(int px, int py) {
        return px >= minX && px < minX + maxX && py >= minY && py < minY + maxY;
    }
}
