package app.game.scene;

import app.game.Canvas2;
import app.geom.Point;
import app.resource.Animation;
import app.resource.Level;
import app.resource.MathUtil;
import app.resource.ResourceCache;
import app.scene.AnimatedNode;
import app.scene.BackdropLayer;
import app.game2.GameContext;

import java.util.Vector;

/**
 * Grid board layer built from one of the level files below.
 *
 * <p>Cells with a tile value of 1-4 are open. One open cell is picked at random
 * as the cursor start, another as the goal, and the remaining ones hold crates.
 * A visited cell has its tile value raised by 15.</p>
 *
 * <p>Level files come in four grid sizes with four variants each:
 * 3X3-1..4, 5X3-1..4, 6X4-1..4, and 6X6-1..4.</p>
 */
public final class PuzzleLevel extends BackdropLayer implements GameContext {
    private static final String[][] levelFiles = new String[][] {
        new String[] {"3X3-1.xmm", "3X3-2.xmm", "3X3-3.xmm", "3X3-4.xmm"},
        new String[] {"5X3-1.xmm", "5X3-2.xmm", "5X3-3.xmm", "5X3-4.xmm"},
        new String[] {"6X4-1.xmm", "6X4-2.xmm", "6X4-3.xmm", "6X4-4.xmm"},
        new String[] {"6X6-1.xmm", "6X6-2.xmm", "6X6-3.xmm", "6X6-4.xmm"}
    };

    /** Current cursor position in cell coordinates. */
    private Point cursor;
    /** Target goal cell. */
    private Point goal;
    /** Crate positions. */
    private Point[] crates;
    /** Tracks which cells have been visited by the cursor. */
    private boolean[][] visited = new boolean[getLevel().getWidth()][getLevel().getHeight()];
    /** Cursor sprite for rendering the current position. */
    private AnimatedNode cursorSprite;
    /** Icon animation used to draw the goal and the crates. */
    private Animation iconSprite;

    /**
     * Constructs a level with the specified grid size and a random variant.
     *
     * @param scene owning scene
     * @param sizeKind grid size index into the level file table
     */
    public PuzzleLevel(GameScene scene, int sizeKind) {
        this(scene, sizeKind, MathUtil.random(levelFiles[sizeKind].length));
    }

    /**
     * Internal constructor that explicitly selects level and variant.
     *
     * @param scene owning scene
     * @param sizeKind grid size index
     * @param variant level variant index within the size group
     */
    private PuzzleLevel(GameScene scene, int sizeKind, int variant) {
        super(ResourceCache.getLevel(levelFiles[sizeKind][variant]));
        Vector openCells = new Vector();
        int width = getLevel().getWidth();
        int height = getLevel().getHeight();
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                short tile = getLevel().getLayer(0).getCell(x, y);
                // Restore visited cells to their base tile (subtract boost)
                if (tile >= 15) {
                    tile = (short) (tile - 15);
                    getLevel().getLayer(0).setCell(x, y, tile);
                }
                // Tiles in range 1-4 are collected as open cells
                if (tile > 0 && tile <= 4) {
                    openCells.addElement(new Point(x, y));
                }
                visited[x][y] = false;
            }
        }
        int cursorIndex = MathUtil.random(openCells.size());
        cursor = (Point) openCells.elementAt(cursorIndex);
        openCells.removeElementAt(cursorIndex);
        int goalIndex = MathUtil.random(openCells.size());
        goal = (Point) openCells.elementAt(goalIndex);
        openCells.removeElementAt(goalIndex);
        crates = new Point[openCells.size()];
        for (int i = 0; i < crates.length; i++) {
            crates[i] = (Point) openCells.elementAt(i);
        }
        openCells.removeAllElements();
        iconSprite = ResourceCache.getAnimation("miniicon.xma");
        cursorSprite = new AnimatedNode(iconSprite);
        getLevel().prepare();
    }

    /** Returns the number of cells on layer 0 whose tile value is greater than zero. */
    public final int countTiles() {
        int count = 0;
        int width = getLevel().getWidth();
        int height = getLevel().getHeight();
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                short tile = getLevel().getLayer(0).getCell(x, y);
                if (tile > 0) {
                    count++;
                }
            }
        }
        return count;
    }

    /** Returns the number of cells visited by the cursor. */
    public final int countVisited() {
        int count = 0;
        int width = getLevel().getWidth();
        int height = getLevel().getHeight();
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                if (visited[x][y]) {
                    count++;
                }
            }
        }
        return count;
    }

    /** Sets the level and resizes this actor to match the tilemap pixel dimensions. */
    public final void setLevel(Level level) {
        super.setLevel(level);
        setSize(level.getPixelWidth(), level.getPixelHeight());
    }

    /**
     * Moves the cursor one cell.
     *
     * @param direction 0 = y - 1, 1 = y + 1, 2 = x - 1, 3 = x + 1
     */
    public final void moveCursor(int direction) {
        switch (direction) {
            case 0:
                cursor.y--;
                break;
            case 1:
                cursor.y++;
                break;
            case 2:
                cursor.x--;
                break;
            case 3:
                cursor.x++;
                break;
        }
    }

    /** Paints tile layer, goal icon, crate icons, and cursor sprite. */
    public final void drawContent(Canvas2 canvas) {
        int x = getX();
        int y = getY();
        int width = getLevel().getWidth();
        int height = getLevel().getHeight();
        getLevel().getLayer(0).draw(canvas, getX(), getY(), 0, 0, width, height);
        int tileWidth = getLevel().getTileWidth();
        int tileHeight = getLevel().getTileHeight();
        iconSprite.draw(canvas, 1, 0, x + goal.x * tileWidth + 12, y + goal.y * tileHeight + 12, 0);
        for (int i = 0; i < crates.length; i++) {
            Point crate = crates[i];
            iconSprite.draw(canvas, 2, 0, x + crate.x * tileWidth + 12, y + crate.y * tileHeight + 12, 0);
        }
        cursorSprite.update();
        cursorSprite.setPosition(x + cursor.x * tileWidth + 12, y + cursor.y * tileHeight + 12);
        cursorSprite.paint(canvas);
    }

    // -------------------------------------------------------------------------
    // Cursor state queries
    // -------------------------------------------------------------------------

    /** Returns the tile value at the cursor position. */
    public final short getCursorTile() {
        return getLevel().getLayer(0).getCell(cursor.x, cursor.y);
    }

    /** Returns whether the cell under the cursor has been visited. */
    public final boolean isCursorVisited() {
        return visited[cursor.x][cursor.y];
    }

    /**
     * Marks the current cursor cell as visited.
     * Sets the visited flag and raises the tile value by 15
     * if it is not raised yet.
     */
    public final void markCursorVisited() {
        visited[cursor.x][cursor.y] = true;
        short tile = getLevel().getLayer(0).getCell(cursor.x, cursor.y);
        if (tile < 15) {
            getLevel().getLayer(0).setCell(cursor.x, cursor.y, (short) (tile + 15));
        }
    }

    public final Point getCursor() {
        return cursor;
    }

    public final boolean isAtGoal() {
        if (cursor.x == goal.x && cursor.y == goal.y) {
            return true;
        }
        return false;
    }

    public final boolean isOnCrate() {
        for (int i = 0; i < crates.length; i++) {
            if (cursor.x == crates[i].x && cursor.y == crates[i].y) {
                return true;
            }
        }
        return false;
    }
}
