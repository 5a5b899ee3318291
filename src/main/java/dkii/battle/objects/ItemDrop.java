/*
 * Shows a dropped item that hops up, falls back onto its drop point and is then given to the
 * player when they step on it. tickContent runs the fall arc until landing and then checks the
 * player's bounds each tick, while drawContent lifts the icon by the current fall height.
 */
package dkii.battle.objects;

import app.game.Canvas2;
import app.resource.MathUtil;
import app.scene.Group;
import app.game2.GameContext;
import app.game.scene.ColorBlock;
import app.game.scene.GameScene;
import app.game.scene.Placement;
import dkii.skill.GameState;
import dkii.skill.UiImages;
import dkii.skill.Unit;

public final class ItemDrop extends Group implements GameContext {
	private GameScene world;
	private boolean nearPlayer;

	private int startX;

	private int startY;

	private int fallOffset;

	private int fallSpeed;

	private boolean landed;
	private Unit item;

	public ItemDrop(GameScene world, Placement placement) {
		this(world, placement.getItem(), placement.getTarget().x, placement.getTarget().y);
	}

	private ItemDrop(GameScene world, Unit item, int x, int y) {
		this.item = item;
		this.setPosition(x, y);
		this.world = world;
		this.setSize(20, 20);
		this.startX = x;
		this.startY = y;
		this.fallOffset = 0;
		this.fallSpeed = MathUtil.random(6, 8);
	}

	protected final void setParent(Group parent) {
		super.setParent(parent);
		// Sets the drop point again now that a parent exists, since setBounds only clamps against
		// a non-null parent.
		this.setPosition(this.startX, this.startY);
	}

	public final void tickContent() {
		// once landed, the item is picked up when the player steps onto it
		if (this.landed) {
			// nearPlayer makes pickup fire once on entry, so a failed equip shows its message once
			// per visit rather than every tick.
			if (this.nearPlayer) {
				if (!this.world.getPlayer().getBounds().contains(this.getX() + 8, this.getY() + 8)) {
					this.nearPlayer = false;
				}
			} else if (this.world.getPlayer().getBounds().contains(this.getX() + 8, this.getY() + 8)) {
				this.nearPlayer = true;
				if (GameState.equipItem(this.item)) {
					this.world.onItemPicked(this.item);
					this.setSelectable(false);
				} else {
					this.world.getMessageLayer().addChild(new ColorBlock("P\u044e\u043a\u0437a\u043a \u043fo\u043bo\u043d", this.world.getPlayer().getX() + MathUtil.random(-16, 16), this.world.getPlayer().getY() + MathUtil.random(-16, 16) - 64, MathUtil.random(6, 10)));
				}
			}

			this.addChild(new Sparkle(this.item.getFillColor(), MathUtil.random(0, 16), MathUtil.random(0, 16)));
		} else {
			// With speed 6 the offset runs 6, 11, 15, 18, 20, 21, 21, 20, 18, 15, 11, 6, 0, so the
			// drop lands on the 13th tick.
			this.fallOffset = Math.max(0, this.fallOffset + this.fallSpeed);
			--this.fallSpeed;
			if (this.fallOffset <= 0) {
				this.landed = true;
			}
		}

	}

	public final void drawContent(Canvas2 canvas) {
		// Icons sit side by side in a 16-pixel strip, so index 3 starts at source x 48.
		canvas.drawRegion(UiImages.getInstance().itemIcon, this.item.getIconIndex() << 4, 0, 16, 16, 0, this.getX(), this.getY() - this.fallOffset, 20);
	}

	public final void setBounds(int x, int y, int width, int height) {
		// keep the drop inside its parent
		if (this.getParent() != null) {
			if (x < 4) {
				x = 4;
			}

			if (x > this.getParent().getWidth() - 20) {
				x = this.getParent().getWidth() - 20;
			}

			if (y < 4) {
				y = 4;
			}

			if (y > this.getParent().getHeight() - 20) {
				y = this.getParent().getHeight() - 20;
			}
		}

		super.setBounds(x, y, width, height);
	}
}
