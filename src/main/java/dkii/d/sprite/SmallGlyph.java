/*
 * A fixed glyph row that draws each digit from the small number strip in 8 by 8 cells.
 */
package dkii.d.sprite;

import app.game.Canvas2;
import dkii.skill.UiImages;

public final class SmallGlyph
extends GlyphRow
{

	public SmallGlyph(final String text, final int align, final int x, final int y, final int offset) {
		super(text, align, x, y, offset);
	}

	
	public final void drawGlyph(final Canvas2 g, final int x, final int dy, final int digit) {
		// The strip's x offset is digit * 8, so digit 3 is read from x = 24.
		g.drawRegion(UiImages.getInstance().numberSmall, digit * 8, 0, 8, 8, 0, x, dy, 0);
	}

	
	public final int getGlyphWidth() {
		return 8;
	}

	
	public final int getGlyphHeight() {
		return 8;
	}

}
