package app.resource;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;

/** Integer math helpers: random numbers, fixed-point trig (x1024, degrees), scaling. */
public final class MathUtil {

    private static final Random RND = new Random();
    private static final int[] SIN = new int[360];

    static {
        for (int i = 0; i < 360; i++) {
            // Rounded half up: SIN[90] is 1024 and SIN[30] is 512.
            SIN[i] = (int) Math.floor(Math.sin(Math.toRadians(i)) * 1024 + 0.5);
        }
    }

    private MathUtil() {
    }

    /** Random int in [0,n). */
    public static int random(int n) {
        if (n <= 0) {
            return 0;
        }
        // Shifting off the sign bit keeps the result non-negative. An n of 0 or less gives 0.
        return (RND.nextInt() >>> 1) % n;
    }

    /** Random int in [a,b]. */
    public static int random(int a, int b) {
        // The ends may come in either order: random(5, 2) gives 2..5.
        if (b < a) {
            int t = a;
            a = b;
            b = t;
        }
        return a + random(b - a + 1);
    }

    /** sin(deg) x1024; 90 degrees = +y. */
    public static int sin(int deg) {
        // Negative angles wrap, so -30 reads SIN[330].
        return SIN[(deg % 360 + 360) % 360];
    }

    /** cos(deg) x1024; 0 degrees = +x. */
    public static int cos(int deg) {
        return sin(deg + 90);
    }

    /** Angle 0..359 in degrees of the vector (x2-x1, y2-y1). */
    public static int angleBetween(int x1, int y1, int x2, int y2) {
        int dx = x2 - x1;
        int dy = y2 - y1;
        if (dx == 0 && dy == 0) {
            return 0;
        }
        // CLDC has no atan2: the degree pointing along (dx,dy), i.e. dot > 0 and the least |cross|
        int best = 0;
        long bestCross = Long.MAX_VALUE;
        // (1, 1) gives 45 and (0, -5) gives 270. Longs keep dx times 1024 from overflowing.
        for (int a = 0; a < 360; a++) {
            long dot = (long) dx * cos(a) + (long) dy * sin(a);
            long cross = (long) dx * sin(a) - (long) dy * cos(a);
            if (cross < 0) {
                cross = -cross;
            }
            if (dot > 0 && cross < bestCross) {
                bestCross = cross;
                best = a;
            }
        }
        return best;
    }

    public static int max(int a, int b) {
        return a > b ? a : b;
    }

    public static long max(long a, long b) {
        return a > b ? a : b;
    }

    public static int min(int a, int b) {
        return a < b ? a : b;
    }

    public static long min(long a, long b) {
        return a < b ? a : b;
    }

    /** v limited to [lo,hi]. */
    public static int clamp(int v, int lo, int hi) {
        if (v < lo) {
            return lo;
        }
        return v > hi ? hi : v;
    }

    /** a*c/b in 64 bits; 0 when b is 0. */
    public static long scale(long a, long b, long c) {
        if (b == 0) {
            return 0;
        }
        // Multiplies before dividing to keep precision: scale(3, 4, 100) is 75.
        return a * c / b;
    }

    /** part*100/whole; 0 when whole is 0. */
    public static int percent(long part, long whole) {
        if (whole == 0) {
            return 0;
        }
        // Truncates: percent(1, 3) is 33.
        return (int) (part * 100 / whole);
    }

    /** steps RGB colours blending linearly from fromRgb to toRgb. */
    public static int[] blendColors(long fromRgb, long toRgb, int steps) {
        int[] out = new int[steps];
        // Dividing by steps - 1 makes the last entry equal toRgb. Black to white in 3 steps gives
        // 0, 0x7F7F7F and 0xFFFFFF. One step gives fromRgb. Only the low 24 bits are blended.
        int d = steps > 1 ? steps - 1 : 1;
        for (int i = 0; i < steps; i++) {
            int rgb = 0;
            for (int sh = 16; sh >= 0; sh -= 8) {
                int a = (int) (fromRgb >> sh) & 0xFF;
                int b = (int) (toRgb >> sh) & 0xFF;
                rgb |= (a + (b - a) * i / d) << sh;
            }
            out[i] = rgb;
        }
        return out;
    }

    /** Splits s at sep and word-wraps each piece to maxWidth pixels. */
    public static String[] wrapText(String s, Font f, char sep, int maxWidth) {
        Vector lines = new Vector();
        int start = 0;
        // The <= gives an empty string one empty line, and a trailing sep a trailing empty line.
        while (start <= s.length()) {
            int end = s.indexOf(sep, start);
            if (end < 0) {
                end = s.length();
            }
            wrapPiece(s.substring(start, end), f, maxWidth, lines);
            start = end + 1;
        }
        String[] out = new String[lines.size()];
        lines.copyInto(out);
        return out;
    }

    private static void wrapPiece(String p, Font f, int maxWidth, Vector lines) {
        while (f.stringWidth(p) > maxWidth) {
            int cut = p.length() - 1;
            // A line keeps at least one character, so the piece always gets shorter.
            while (cut > 1 && f.stringWidth(p.substring(0, cut)) > maxWidth) {
                cut--;
            }
            int space = p.lastIndexOf(' ', cut);
            // Breaks at the last space up to the cut, if one lies past the start. trim drops it
            // from the next line.
            if (space > 0) {
                cut = space;
            }
            lines.addElement(p.substring(0, cut));
            p = p.substring(cut).trim();
        }
        lines.addElement(p);
    }
}
