/*
 * Builds a rectangular gate from a center point and half sizes, with two door actors on the
 * scene's monster layer, an exit marker on its message layer, and an animation. Once the gate is
 * opened, update flags when the player's position enters or leaves the bounds and shows or hides
 * the marker to match. While the flag is set, paint keeps the marker 48 pixels above the player
 * and draws the animation near the gate's middle.
 */
package dkii.battle.objects;

import app.geom.Rect;
import app.game.Canvas2;
import app.resource.ResourceCache;
import app.scene.Group;
import app.scene.AnimatedNode;
import app.game.scene.Actor;
import app.game.scene.GameScene;

public final class Gate extends Group {
	private GameScene world;
	private int type;
	private Actor[] doors;
	private Actor exitDoor;
	private AnimatedNode animation;
	private boolean opened;
	private boolean playerInside;

	public Gate(GameScene world, int type, int centerX, int centerY, int halfWidth, int halfHeight, boolean opened) {
		this.world = world;
		// Turns the center and half sizes into a top-left rectangle; for center (100,80) and
		// halves (16,24) the bounds are x 84, y 56, width 32, height 48.
		this.setBounds(centerX - halfWidth, centerY - halfHeight, halfWidth << 1, halfHeight << 1);
		this.doors = new Actor[2];

		for(int i = 0; i < 2; ++i) {
			this.doors[i] = new Actor(world, "door-02.xma");
			this.doors[i].setSequence(opened ? 1 : 0);
			this.world.getMonsters().addChild(this.doors[i]);
		}

		// Types 0 and 1 put the doors on the left and right edges at mid height, 2 and 3 on the
		// top and bottom edges at mid width; any other type sets no door position here.
		switch (type) {
			case 0:
			case 1:
				this.doors[0].setPosition(centerX - halfWidth, centerY);
				this.doors[1].setPosition(centerX + halfWidth, centerY);
				break;
			case 2:
			case 3:
				this.doors[0].setPosition(centerX, centerY - halfHeight);
				this.doors[1].setPosition(centerX, centerY + halfHeight);
		}

		this.opened = opened;
		this.exitDoor = new Actor(world, "exita.xma");
		this.world.getMessageLayer().addChild(this.exitDoor);
		this.exitDoor.setSequence(type);
		this.exitDoor.setVisible(false);
		this.type = type;
		this.animation = new AnimatedNode(ResourceCache.getAnimation("jtjl.xma"));
		this.animation.getFrames().load();
		this.animation.setSequence(type + 6);
		this.animation.setPosition(centerX, centerY);
	}

	public final void paint(Canvas2 canvas) {
		super.paint(canvas);
		// the exit marker follows the player while inside the gate
		if (this.playerInside) {
			int playerX = this.world.getPlayer().getX();
			int playerY = this.world.getPlayer().getY();
			this.exitDoor.setPosition(playerX, playerY - 48);
		}

		if (this.opened) {
			// With the bounds above, a type 2 or 3 gate draws the animation at (100, 56 + 24 - 12)
			// = (100, 68), a quarter height above the center.
			int centerX = this.getX() + (this.getWidth() >> 1);
			int centerY = this.getY() + (this.getHeight() >> 1);
			if (this.type == 2 || this.type == 3) {
				centerY -= this.getHeight() >> 2;
			}

			this.animation.setPosition(centerX, centerY);
			this.animation.update();
			this.animation.paint(canvas);
		}

	}

	public final void open() {
		this.opened = true;

		for(int i = 0; i < 2; ++i) {
			this.doors[i].setSequence(1);
		}

	}

	public final void update() {
		super.update();
		if (this.opened) {
			int playerX = this.world.getPlayer().getX();
			int playerY = this.world.getPlayer().getY();
			if (this.playerInside) {
				// Entry and exit are tracked as edges, so the marker's visibility changes only on
				// the frame the player crosses the boundary.
				if (!this.computeBounds((Rect) null).contains(playerX, playerY)) {
					this.playerInside = false;
					this.exitDoor.setVisible(this.playerInside);
				}
			} else if (this.computeBounds((Rect) null).contains(playerX, playerY)) {
				this.playerInside = true;
				this.exitDoor.setVisible(this.playerInside);
			}
		}

	}

	public final int getType() {
		return this.type;
	}

	public final boolean isPlayerInside() {
		return this.playerInside;
	}
}
