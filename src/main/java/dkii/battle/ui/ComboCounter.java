package dkii.battle.ui;

import app.game.Canvas2;
import app.scene.Node;
import app.game.scene.GameScene;
import dkii.d.sprite.FixedLargeGlyph;

/**
 * The hit combo, right-aligned under the map label: every monster hit adds one, and the
 * combo ends when no hit comes for a while; the scene keeps the longest one.
 */
public final class ComboCounter extends Node {
	// frames (20 a second) a combo waits for the next hit
	private static final int COMBO_TIME = 40;
	private GameScene world;
	private FixedLargeGlyph digits;
	private int hits;
	private int timer;

	public ComboCounter(GameScene world) {
		this.world = world;
		this.digits = new FixedLargeGlyph("0", 0, 0, 0);
	}

	// one more hit
	public final void addHit() {
		++this.hits;
		// Each hit restarts the countdown, so a combo lasts while hits come less than 40 frames (2
		// seconds) apart.
		this.timer = COMBO_TIME;
		this.digits.setText(String.valueOf(this.hits));
		// The scene is told the running count on every hit, not only when the combo ends.
		this.world.updateMaxScore(this.hits);
	}

	public final void update() {
		if (this.timer > 0) {
			--this.timer;
			// Hits reset only when the timer runs down from a positive value. The digits keep the
			// old number, but paint hides them below 2.
			if (this.timer == 0) {
				this.hits = 0;
			}
		}
	}

	public final void paint(Canvas2 canvas) {
		// A single hit shows nothing; the counter appears from the second hit.
		if (this.isVisible() && this.hits > 1) {
			int x = this.getX();
			int y = this.getY();
			this.digits.setPosition(x, y);
			this.digits.paint(canvas);
			canvas.drawString("Ko\u043c\u0431o", x, y + 2, 24, 11227394, 16245951);
		}
	}
}
