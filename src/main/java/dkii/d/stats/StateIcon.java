/*
 * A small icon drawn only while visible. Its image cell depends on whether it is focusable.
 */
package dkii.d.stats;

import app.game.Canvas2;
import app.scene.Node;
import app.game2.GameContext;
import dkii.skill.UiImages;

public class StateIcon
extends Node
implements GameContext
{

	public StateIcon(final int x, final int y) {
		setPosition(x, y);
	}

	
	public final void paint(final Canvas2 g) {
		if (isVisible()) {
			// Column 0 of the 11 by 11 pointButton strip is used when focusable, and column 1 (x =
			// 11) otherwise.
			g.drawRegion(UiImages.getInstance().pointButton, (isFocusable() ? 0 : 1) * 11, 0, 11, 11, 0, getX(), getY(), 20);
		}
	}

}
