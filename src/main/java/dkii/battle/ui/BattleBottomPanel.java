package dkii.battle.ui;

import app.game.Canvas2;
import app.scene.Node;
import app.game.scene.GameScene;
import app.game.scene.Monster;

/**
 * The target panel at the bottom of the battle: face, name, level and life of the monster
 * last hit. It empties when that monster leaves the field.
 */
public final class BattleBottomPanel extends Node {
	/**
	 * The frame is 84 px wide and the life fill 80 px, set 2 px inside it.
	 */
	private static final int BAR_WIDTH = 80;
	private Monster monster;

	public BattleBottomPanel(GameScene world, Monster monster) {
		this.setSize(112, 24);
		this.monster = monster;
	}

	public final void showMonster(Monster monster) {
		this.monster = monster;
	}

	/**
	 * A monster that is no longer selectable is dropped here, so paint draws nothing until
	 * showMonster gives another.
	 */
	public final void update() {
		if (this.monster != null && !this.monster.isSelectable()) {
			this.monster = null;
		}
	}

	public final void paint(Canvas2 canvas) {
		if (this.isVisible() && this.monster != null) {
			int x = this.getX();
			int y = this.getY();
			// the middle of the portrait, 20 x 20
			canvas.drawRegion(this.monster.getFaceImage(), 40, 30, 20, 20, 0, x, y + 2, 20);
			// Champion wins over elite; any other monster keeps the first colour.
			int nameColor = 16245951;
			if (this.monster.isChampion()) {
				nameColor = 16766720;
			} else if (this.monster.isElite()) {
				nameColor = 6592255;
			}
			canvas.drawString((new StringBuffer()).append(this.monster.getLabel()).append(" Lv ").append(this.monster.getLevel()).toString(), x + 24, y, 20, 11227394, nameColor);
			canvas.setColor(2234647);
			canvas.fillRect(x + 24, y + 16, BAR_WIDTH + 4, 7);
			canvas.setColor(7558739);
			canvas.drawRect(x + 24, y + 16, BAR_WIDTH + 3, 6);
			long max = this.monster.getMaxHealth();
			// Life is clamped to 0..max and scaled to 80 px in long arithmetic: 30 of 120 gives 30
			// * 80 / 120 = 20 px. A max of 0 or less draws an empty bar.
			int width = max <= 0L ? 0 : (int)(Math.max(0L, Math.min(this.monster.getHealth(), max)) * BAR_WIDTH / max);
			canvas.setColor(13639712);
			canvas.fillRect(x + 26, y + 18, width, 3);
		}
	}
}
