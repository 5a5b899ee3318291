package dkii.battle.ui;

import app.game.Canvas2;
import app.scene.Node;
import app.game.scene.GameScene;
import app.game.scene.Unit;
import dkii.d.sprite.SmallGlyph;
import dkii.skill.GameState;
import dkii.skill.UiImages;

/**
 * The quick bar under the hero panel: the life potions left (key 3) and the four quick
 * skills; the skill just cast is lit for a moment.
 */
public final class HealthPotionPanel extends Node {
	// frames the cast skill stays lit
	private static final int SELECT_TIME = 6;
	private Unit hero;
	private SmallGlyph count;
	private int selected;
	private int selectTimer;

	public HealthPotionPanel(GameScene world, Unit hero) {
		this.hero = hero;
		// There are five 22 px slots: the potion first, then the four quick skills.
		this.setSize(5 * 22, 20);
		this.count = new SmallGlyph(String.valueOf(GameState.getPotions()), 40, 0, 0, 0);
	}

	// drinks a life potion: one less, and 30% of the life back
	public final void drinkPotion() {
		int potions = GameState.getPotions();
		// With no potions left nothing happens, so the count never drops below 0.
		if (potions > 0) {
			GameState.setPotions(potions - 1);
			this.hero.computeRegen();
		}
	}

	public final void select(int slot) {
		this.selected = slot;
		// Selecting again, even the same slot, restarts the 6 frames.
		this.selectTimer = SELECT_TIME;
	}

	public final void update() {
		if (this.selectTimer > 0) {
			--this.selectTimer;
		}
	}

	public final void paint(Canvas2 canvas) {
		if (this.isVisible()) {
			int x = this.getX();
			int y = this.getY();
			// the potion: a red flask on an item plate, the count at its bottom right
			canvas.drawRegion(UiImages.getInstance().itemBack, 0, 0, 20, 20, 0, x, y, 20);
			canvas.setColor(13639712);
			canvas.fillArc(x + 4, y + 7, 12, 11, 0, 360);
			canvas.fillRect(x + 8, y + 3, 4, 5);
			// The count is read again on every paint, so changes made elsewhere to the stored
			// potions show at once.
			this.count.setText(String.valueOf(GameState.getPotions()));
			this.count.setPosition(x + 20, y + 20);
			this.count.paint(canvas);
			for (int i = 0; i < 4; ++i) {
				// Slot i sits one slot right of the potion: i = 0 is drawn at x + 22.
				int slotX = x + 22 * (i + 1);
				GameState.getQuickSkill(i).drawIcon(canvas, slotX, y);
				// Only slots 0..3 can be lit; a selected slot outside that range lights nothing.
				if (this.selectTimer > 0 && this.selected == i) {
					canvas.drawImage(UiImages.getInstance().cursorW, slotX, y, 20);
				}
			}
		}
	}
}
