/*
 * Draws a short numeric string as a row of fixed-size glyph cells cut from a horizontal strip
 * image. setText turns the characters into glyph indices once. paint works out the row's total
 * width, moves the origin by the alignment bits and the vertical offset, then calls drawGlyph for
 * each cell from left to right. Subclasses change the image and cell size by overriding drawGlyph
 * and the two size getters, which paint and drawGlyph read on every call.
 */
package dkii.d.sprite;

import app.game.Canvas2;
import app.scene.Node;
import app.game2.GameContext;
import dkii.skill.UiImages;

import javax.microedition.lcdui.Graphics;

public class GlyphRow
extends Node
implements GameContext
{

	// anchor bits: 0x1 centre horizontally, 0x8 right-align, 0x2 centre vertically, 0x20 bottom-align
	private int align;

	/**
	 * Holds one glyph index per character of the last text given, and is replaced by each setText
	 * call.
	 */
	private byte[] glyphs;

	/**
	 * The number of pixels the row is drawn above its y position.
	 */
	private int offset;

	
	public static final GlyphRow ofText(final String text, final int align, final int x, final int y, final int offset) {
		return new GlyphRow(text, 0, x, y, 0);
	}

	
	public static final GlyphRow ofNumber(final long value, final int align, final int x, final int y, final int offset) {
		return new GlyphRow(String.valueOf(value), align, x, y, 0);
	}


	protected GlyphRow(final String text, final int align, final int x, final int y, final int offset) {
		this.align = align;
		setPosition(x, y);
		this.offset = offset;
		setText(text);
	}

	
	// '%' maps to glyph 10, '+' to glyph 11, digits to glyphs 0-9
	public final void setText(final String text) {
		glyphs = new byte[text.length()];
		for (int i = 0; i < glyphs.length; i++) {
			switch (text.charAt(i)) {
				case '%':
					glyphs[i] = 10;
					break;
				case '+':
					glyphs[i] = 11;
					break;
				default:
					glyphs[i] = (byte)(text.charAt(i) - 48);
					break;
			}
		}
	}

	
	public int getGlyphWidth() {
		return 10;
	}

	
	public int getGlyphHeight() {
		return 11;
	}

	
	public final int getOffset() {
		return offset;
	}

	
	public final void setOffset(final int offset) {
		this.offset = offset;
	}

	
	public final void paint(final Canvas2 g) {
		// For example, three glyphs 10 pixels wide give a width of 30, so with HCENTER the row
		// starts 15 pixels left of x, and with RIGHT it starts 30 pixels left.
		int width = getGlyphWidth() * glyphs.length;
		int height = getGlyphHeight();
		int x = getX();
		int y = getY() - this.offset;
		if ((this.align & Graphics.HCENTER) != 0) {
			x -= width >> 1;
		}
		else if ((this.align & Graphics.RIGHT) != 0) {
			x -= width;
		}
		if ((this.align & Graphics.VCENTER) != 0) {
			y -= height >> 1;
		}
		else if ((this.align & Graphics.BOTTOM) != 0) {
			y -= height;
		}
		int dx = x;
		for (int k = 0; k < glyphs.length; ++k) {
			drawGlyph(g, dx, y, glyphs[k]);
			dx += getGlyphWidth();
		}
	}

	
	public void drawGlyph(final Canvas2 g, final int x, final int y, final int digit) {
		// Glyph n is read from x = n * width in the medium number image, so '%' (10) and '+' (11)
		// must sit right after the ten digits.
		g.drawRegion(UiImages.getInstance().numberMedium, digit * getGlyphWidth(), 0, getGlyphWidth(), getGlyphHeight(), 0, x, y, 0);
	}

}
