package dkii.battle.ui;

import app.game.Canvas2;
import app.scene.Group;
import app.game.scene.GameScene;
import app.game.scene.Unit;

/**
 * The hero panel at the top left of the battle: the level badge and three bars,
 * life, the class resource (rage, energy or mana) and experience.
 */
public final class BattleTopPanel extends Group {
	private static final int BAR_WIDTH = 100;
	// resource bar colour by hero class: rage, energy, mana
	private static final int[] resourceColors = {14686232, 14729248, 2121952};
	private Unit hero;
	private LevelBadge badge;

	public BattleTopPanel(GameScene world, Unit hero) {
		this.hero = hero;
		// The width matches drawBar's frame of BAR_WIDTH + 4.
		this.setSize(BAR_WIDTH + 4, 36);
		this.badge = new LevelBadge(this, 30, 0, hero.getLevel());
		this.addChild(this.badge);
	}

	public final void setLevel(int level) {
		this.badge.setLevel(level);
	}

	public final void drawContent(Canvas2 canvas) {
		int x = this.getX();
		int y = this.getY();
		drawBar(canvas, x, y + 14, 5, this.hero.getHealth(), this.hero.getMaxHealth(), 13639712);
		// The hero's class id indexes resourceColors, so it must be 0, 1 or 2 or this throws.
		drawBar(canvas, x, y + 23, 3, this.hero.getResource(), this.hero.getMaxResource(), resourceColors[this.hero.getData().getClassId()]);
		drawBar(canvas, x, y + 30, 2, (long)this.hero.getProgress(), (long)this.hero.getProgressMax(), 4243520);
	}

	// a framed bar filled in proportion to value / max
	private static void drawBar(Canvas2 canvas, int x, int y, int height, long value, long max, int color) {
		canvas.setColor(2234647);
		// The frame is 4 px larger than the fill both ways, and the fill sits 2 px inside it.
		canvas.fillRect(x, y, BAR_WIDTH + 4, height + 4);
		canvas.setColor(7558739);
		canvas.drawRect(x, y, BAR_WIDTH + 3, height + 3);
		// Value is clamped to 0..max and scaled to 100 px: 250 of 500 gives 50 px, and more than
		// max stays at 100. A max of 0 or less draws nothing.
		int width = max <= 0L ? 0 : (int)(Math.max(0L, Math.min(value, max)) * BAR_WIDTH / max);
		canvas.setColor(color);
		canvas.fillRect(x + 2, y + 2, width, height);
	}
}
