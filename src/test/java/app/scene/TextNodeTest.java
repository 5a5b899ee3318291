/*
 * Checks TextNode layout under the emulator: '|' forces a line break, long text wraps at the given
 * width, and each page holds as many lines as the height allows.
 */
package app.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.game.Emulator;
import app.game.Fonts;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Emulator.class)
public class TextNodeTest {

    @Test
    public void pagesHoldAsManyLinesAsTheHeightAndBarsBreakLines() {
        int line = Fonts.font.getHeight();
        // Five lines at two per page make three pages: pages 0 and 1 are not last, page 2 is, and
        // nextPage past the end stays on the last page.
        TextNode t = new TextNode("one|two|three|four|five", 200, line * 2);
        assertEquals(5 * line, t.getTextHeight());
        assertFalse(t.isLastPage());
        t.nextPage();
        assertFalse(t.isLastPage());
        t.nextPage();
        assertTrue(t.isLastPage());
        t.nextPage();
        assertTrue(t.isLastPage());
        t.setText("one|two");
        // Two lines fit within one page, so the node reports its last page right after setText.
        assertTrue(t.isLastPage());
    }

    @Test
    public void longTextWrapsToTheWidth() {
        // The width fits two words plus a space, so six words wrap into three lines.
        TextNode t = new TextNode("aaaa bbbb cccc dddd eeee ffff", Fonts.font.stringWidth("aaaa bbbb "), 1000);
        assertEquals(3 * Fonts.font.getHeight(), t.getTextHeight());
    }
}
