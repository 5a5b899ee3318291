/*
 * A glyph row that rises on each update by a random step that shrinks each time, then becomes
 * unselectable.
 */
package dkii.d.sprite;

import app.resource.MathUtil;

public class ExpiringGlyphRow
extends GlyphRow
{

	private int speed;

	
	public ExpiringGlyphRow(final String text, final int align, final int x, final int y, final int offset) {
		super(text, align, x, y, offset);
		speed = MathUtil.random(8, 12);
	}

	
	// rises with a slowing speed, then removes itself
	public final void update() {
		if (speed > 0) {
			// Post-decrement adds the current speed before lowering it, so a start of 10 moves the
			// offset 10, 9, … 1, a total of 55.
			setOffset(getOffset() + speed--);

		}
		else {
			setSelectable(false);
		}
	}

}
