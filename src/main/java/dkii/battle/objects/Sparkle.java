/*
 * A cross-shaped spark whose arms shrink by one on each update, from 3 down to -1; an update made
 * once the count is below zero marks it unselectable instead.
 */
package dkii.battle.objects;

import app.game.Canvas2;
import app.scene.Node;

public final class Sparkle extends Node {
	private int color;
	private int ttl;

	public Sparkle(int color, int x, int y) {
		this.setPosition(x, y);
		this.ttl = 3;
		this.color = color;
	}

	public final void update() {
		if (this.ttl < 0) {
			this.setSelectable(false);
		} else {
			--this.ttl;
		}
	}

	public final void paint(Canvas2 canvas) {
		int x = this.getX();
		int y = this.getY();
		canvas.setColor(this.color);
		canvas.drawLine(x - this.ttl, y, x + this.ttl, y);
		canvas.drawLine(x, y - this.ttl, x, y + this.ttl);
	}
}
