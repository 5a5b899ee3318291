/*
 * Shows a level icon next to a row of digits built from the level, and setLevel replaces that
 * row's text.
 */
package dkii.battle.ui;

import app.game.Canvas2;
import app.resource.ResourceCache;
import app.scene.Node;
import dkii.d.sprite.GlyphRow;
import javax.microedition.lcdui.Image;

public final class LevelBadge extends Node {
	private Image icon;
	private GlyphRow label;

	public LevelBadge(BattleTopPanel hud, int x, int y, int level) {
		this.setPosition(30, 0);
		this.icon = ResourceCache.getCachedImage("ui_lv.png");
		this.label = GlyphRow.ofNumber(level, 0, 50, 0, 0);
	}

	/**
	 * The icon is drawn at this node's position, while the digit row is painted with no offset
	 * from here.
	 */
	public final void paint(Canvas2 canvas) {
		int x = this.getX();
		int y = this.getY();
		canvas.drawImage(this.icon, x, y, 20);
		this.label.paint(canvas);
	}

	public final void setLevel(int level) {
		this.label.setText(String.valueOf(level));
	}
}
