/*
 * A glyph row that draws each digit from the large number strip and rises and expires like its
 * parent.
 */
package dkii.d.sprite;

import app.game.Canvas2;
import dkii.skill.UiImages;

public final class LargeGlyph
extends ExpiringGlyphRow
{

	public LargeGlyph(final String text, final int align, final int x, final int y, final int offset) {
		// The align argument is ignored and 3 is always passed.
		super(text, 3, x, y, offset);
	}

	
	public final void drawGlyph(final Canvas2 g, final int x, final int y, final int digit) {
		// Each digit picks a 13 by 15 cell along the strip, so digit 4 starts at x = 52.
		g.drawRegion(UiImages.getInstance().numberLarge, digit * 13, 0, 13, 15, 0, x, y, 0);
	}

	
	public final int getGlyphWidth() {
		return 13;
	}

	
	public final int getGlyphHeight() {
		return 15;
	}

}
