/*
 * Draws a map image with a word written over it at the node position, and draws nothing while the
 * node is hidden.
 */
package dkii.battle.ui;

import app.game.Canvas2;
import app.resource.ResourceCache;
import app.scene.Node;
import app.game2.GameContext;
import javax.microedition.lcdui.Image;

public final class WordMapPanel extends Node implements GameContext {
	private Image mapImage;
	/**
	 * Starts as an empty string, so paint has text to draw before setWord is first called; setWord
	 * stores whatever it is given.
	 */
	private String word = "";

	public WordMapPanel() {
		this.mapImage = ResourceCache.getCachedImage("word-MAP4.img");
	}

	public final void paint(Canvas2 canvas) {
		if (this.isVisible()) {
			canvas.drawImage(this.mapImage, this.getX(), this.getY(), 3);
			canvas.setColor(16777215);
			canvas.drawString(this.word, this.getX() - 5, this.getY() - 4, 3, 11227394, 16245951);
		}

	}

	public final void setWord(String word) {
		this.word = word;
	}
}
