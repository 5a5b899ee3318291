/*
 * Unit tests for MathUtil's integer helpers: scaling and percent, bounded random numbers, and
 * fixed-point trigonometry where 1024 stands for 1.0 and angles are whole degrees.
 */
package app.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MathUtilTest {

    @Test
    public void scaleMultipliesBeforeDividingIn64Bits() {
        assertEquals(300, MathUtil.scale(30, 100, 1000));
        // 2000000000 * 3000 would overflow an int, so the exact 6000000000 shows the product is
        // taken in 64 bits before dividing by 1000.
        assertEquals(6000000000L, MathUtil.scale(2000000000, 1000, 3000));
        // A zero divisor yields 0 instead of throwing.
        assertEquals(0, MathUtil.scale(5, 0, 7));
        assertEquals(50, MathUtil.percent(1, 2));
    }

    @Test
    public void randomRanges() {
        boolean[] seen = new boolean[4];
        boolean[] seenAB = new boolean[3];
        // 2000 draws make it practically certain that every value shows up; random(4) gives 0 to
        // 3, and random(-1, 1) includes both ends.
        for (int i = 0; i < 2000; i++) {
            int r = MathUtil.random(4);
            assertTrue(r >= 0 && r < 4);
            seen[r] = true;
            int ab = MathUtil.random(-1, 1);
            assertTrue(ab >= -1 && ab <= 1);
            seenAB[ab + 1] = true;
        }
        for (int i = 0; i < seen.length; i++) {
            assertTrue(seen[i]);
        }
        for (int i = 0; i < seenAB.length; i++) {
            assertTrue(seenAB[i]);
        }
    }

    @Test
    public void trigIsFixedPointInDegrees() {
        assertEquals(1024, MathUtil.cos(0));
        assertEquals(1024, MathUtil.sin(90));
        assertEquals(-1024, MathUtil.cos(180));
        // Angles run from the first point toward the second: straight along +y is 90, toward -x is
        // 180.
        assertEquals(90, MathUtil.angleBetween(0, 0, 0, 10));
        assertEquals(180, MathUtil.angleBetween(5, 0, 0, 0));
    }
}
