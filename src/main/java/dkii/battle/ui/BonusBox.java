/*
 * A bonus box that, when claimed, rolls an item for its type at the current inventory level and
 * difficulty and tries to equip it, after which it draws the item icon instead of the box.
 */
package dkii.battle.ui;

import app.geom.Point;
import app.geom.Rect;
import app.game.Canvas2;
import app.resource.ResourceCache;
import app.scene.Node;
import app.game.scene.GameScene;
import dkii.screen.MessagePopup;
import dkii.skill.GameState;
import dkii.skill.Unit;
import javax.microedition.lcdui.Image;

public final class BonusBox extends Node {
	private GameScene world;
	private Unit item;
	private Image image;
	private int itemType;
	private boolean mirrored;

	public BonusBox(GameScene world, int x, int y, int itemType, boolean mirrored) {
		this.world = world;
		this.setPosition(x, 42);
		this.itemType = itemType;
		this.image = ResourceCache.getCachedImage("bonus_box.png");
		this.mirrored = mirrored;
	}

	public final Rect getHitArea() {
		// Centred on the position: 36 by 26 pixels while closed, 26 by 24 once an item exists.
		return new Rect(this.getX() - this.hitWidth(), this.getY() - this.hitHeight(), this.hitWidth() << 1, this.hitHeight() << 1);
	}

	private int hitWidth() {
		return this.item == null ? 18 : 13;
	}

	private int hitHeight() {
		return this.item == null ? 13 : 12;
	}

	public final void claim() {
		// Setting item first makes isClaimed true and switches paint and the hit area, even when
		// the item ends up dropped at the player's feet.
		this.item = Unit.generateForLevel(this.itemType, GameState.getCurrentInventory().getLevel(), GameState.getDifficulty());
		if (GameState.equipItem(this.item)) {
			this.getScene().show(new MessagePopup((new StringBuffer()).append("\u041fo\u043by\u0447. ").append(this.item.getName()).toString()));
		} else {
			// backpack full: drop the item at the player's feet
			this.getScene().show(new MessagePopup("P\u044e\u043a\u0437a\u043a \u043fo\u043bo\u043d"));
			this.world.onDrop(this.world.getPlayer().getPosition((Point)null), this.item);
		}

	}

	public final boolean isClaimed() {
		return this.item != null;
	}

	public final void paint(Canvas2 canvas) {
		if (this.item == null) {
			// The sheet holds two 33 by 24 frames side by side, and mirrored picks the one at
			// source x 33.
			canvas.drawRegion(this.image, this.mirrored ? 33 : 0, 0, 33, 24, 0, this.getX(), this.getY(), 3);
		} else {
			this.item.drawIcon(canvas, this.getX() - 10, this.getY() - 10);
		}

	}
}
