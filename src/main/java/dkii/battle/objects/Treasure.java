/*
 * Shows a treasure chest animation: amounts of 100 or more pick sequence 1 and 500 or more pick
 * sequence 2. When a sequence up to 2 ends, onSequenceEnd jumps three sequences ahead, for example
 * 1 to 4, and sets opening, and later ends rewind to frame 0. Once opening is set, update shows
 * the item's message while the player's bounds contain the chest position.
 */
package dkii.battle.objects;

import app.resource.ResourceCache;
import app.scene.AnimatedNode;
import app.game2.GameContext;
import app.game.scene.GameScene;
import app.game.scene.ItemRecord;

public final class Treasure extends AnimatedNode implements GameContext {
	private GameScene world;
	private ItemRecord item;
	private boolean opening;

	public Treasure(GameScene world, ItemRecord item) {
		super(ResourceCache.getAnimation("jb.xma"));
		this.world = world;
		this.item = item;
		this.setPosition(item.getTo().x, item.getTo().y);
		if (item.getAmount() >= 500) {
			this.setSequence(2);
		} else if (item.getAmount() >= 100) {
			this.setSequence(1);
		}

	}

	public final void update() {
		super.update();
		if (this.opening && this.world.getPlayer().getBounds().contains(this.getX(), this.getY())) {
			this.setSelectable(false);
			this.world.showMessage(this.item);
		}

	}

	public final void onSequenceEnd() {
		if (this.getSequence() <= 2) {
			this.opening = true;
			this.setSequence(this.getSequence() + 3);
		} else {
			this.setFrame(0);
		}

	}
}
