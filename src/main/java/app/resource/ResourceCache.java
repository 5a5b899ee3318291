package app.resource;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Loads and caches images, animations, levels and backdrops from /res/.
 *
 * File formats (big-endian, read with DataInputStream):
 * <pre>
 * X.xma  UTF atlas; short n; n x (short sx, sy, w, h)          frame images (regions of the atlas)
 *        byte seqs; seqs x (byte frames; frames x (short image, byte duration, short dx, short dy))
 *        dx/dy = top-left of the image relative to the hot spot.
 * X.xmm  UTF tileset; byte tileW, tileH, cols, rows, layers; layers x (cols*rows bytes, row by row)
 *        cell value v is drawn from tileset region (v*tileW, 0, tileW, tileH).
 * backdrop.dat  short n; n x (UTF key, short width, byte mainLayer, byte layers;
 *        layers x (UTF image or "", short y, byte scroll percent))   image strips repeat along x.
 * </pre>
 * Image names follow one rule: drop the extension, append EXTENSION, prefix "/res/" when relative.
 */
public final class ResourceCache {

    public static String EXTENSION = ".img";

    private static final Hashtable images = new Hashtable();
    private static final Hashtable animations = new Hashtable();
    private static final Hashtable levels = new Hashtable();
    private static final Hashtable backdrops = new Hashtable();

    private ResourceCache() {
    }

    private static String imagePath(String name) {
        int dot = name.lastIndexOf('.');
        if (dot > name.lastIndexOf('/')) {
            name = name.substring(0, dot);
        }
        name = name + EXTENSION;
        return name.startsWith("/") ? name : "/res/" + name;
    }

    /** Uncached image; throws RuntimeException when missing. */
    public static Image loadImage(String path) {
        String p = imagePath(path);
        Image img = null;
        try {
            img = Image.createImage(p);
        } catch (IOException e) {
            img = null;
        }
        if (img == null) {
            throw new RuntimeException("missing image " + p);
        }
        return img;
    }

    /** As loadImage, but null when missing. */
    public static Image loadImageOrDefault(String path) {
        try {
            return loadImage(path);
        } catch (Exception e) {
            return null;
        }
    }

    public static Image getCachedImage(String name) {
        String p = imagePath(name);
        Image img = (Image) images.get(p);
        if (img == null) {
            img = loadImage(p);
            images.put(p, img);
        }
        return img;
    }

    static DataInputStream open(String path) {
        InputStream in = ResourceCache.class.getResourceAsStream(path);
        if (in == null) {
            throw new RuntimeException("missing " + path);
        }
        return new DataInputStream(in);
    }

    /** Shared animation "X.xma". */
    public static Animation getAnimation(String name) {
        Animation a = (Animation) animations.get(name);
        if (a == null) {
            DataInputStream in = open("/res/" + name);
            try {
                a = new Animation(in);
                in.close();
            } catch (IOException e) {
                throw new RuntimeException("bad " + name);
            }
            animations.put(name, a);
        }
        return a;
    }

    /** Shared tile level "NxM-k.xmm"; callers mutate and restore its cells. */
    public static Level getLevel(String name) {
        Level l = (Level) levels.get(name);
        if (l == null) {
            DataInputStream in = open("/res/" + name);
            try {
                l = new Level(in);
                in.close();
            } catch (IOException e) {
                throw new RuntimeException("bad " + name);
            }
            levels.put(name, l);
        }
        return l;
    }

    /** Room backdrop by key (the stage.dat name). */
    public static Backdrop getBackdrop(String key) {
        if (backdrops.isEmpty()) {
            loadBackdrops();
        }
        Backdrop b = (Backdrop) backdrops.get(key);
        if (b == null) {
            throw new RuntimeException("missing backdrop " + key);
        }
        return b;
    }

    /** Reads /res/backdrop.dat. */
    public static void loadBackdrops() {
        DataInputStream in = open("/res/backdrop.dat");
        try {
            int n = in.readShort();
            for (int i = 0; i < n; i++) {
                String key = in.readUTF();
                backdrops.put(key, new Backdrop(in));
            }
            in.close();
        } catch (IOException e) {
            throw new RuntimeException("bad backdrop.dat");
        }
    }

    /** Levels load lazily in getLevel. */
    public static void loadLevels() {
    }

    /** Animations load lazily in getAnimation. */
    public static void loadAnimations() {
    }
}
