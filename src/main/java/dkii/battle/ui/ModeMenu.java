/*
 * Drawer showing a floor map above three mode rows, each an icon from miniicon.xma next to a
 * label, and closing on one key.
 */
package dkii.battle.ui;

import app.resource.ResourceCache;
import app.scene.Group;
import app.scene.Label;
import app.scene.AnimatedNode;
import app.game.scene.PuzzleLevel;
import dkii.screen.Drawer;
import dkii.screen.Panel;

public final class ModeMenu extends Drawer {
	private static final String[] modeNames = new String[]{"\u0418\u0433po\u043a", "BOSS", "\u042d\u043b\u0438\u0442a"};
	private Group panel;
	private AnimatedNode[] icons;
	private PuzzleLevel floorMap;

	public ModeMenu(PuzzleLevel floorMap) {
		this.floorMap = floorMap;
	}

	protected final void setParent(Group parent) {
		super.setParent(parent);
		// Content is built in setParent because it sizes itself from the drawer's own width and
		// height.
		this.addChild(this.panel = new Group(22, 66, this.getWidth() - 44, this.getHeight() - 80));
		this.panel.addChild(new Panel(0, 0, this.panel.getWidth(), this.panel.getHeight()));
		this.panel.addChild(this.floorMap);
		this.icons = new AnimatedNode[modeNames.length];

		for(int i = 0; i < this.icons.length; ++i) {
			this.icons[i] = new AnimatedNode(ResourceCache.getAnimation("miniicon.xma"));
			this.icons[i].setPosition(16, 160 + i * 24);
			this.icons[i].setSequence(i);
			this.panel.addChild(this.icons[i]);
		}

		for(int i = 0; i < modeNames.length; ++i) {
			this.panel.addChild(new Label(modeNames[i], 40, 160 + i * 24, 6, 11227394, 16245951, true));
		}

		int mapWidth = this.floorMap.getWidth();
		int mapHeight = this.floorMap.getHeight();
		// The map is centred across the panel and within a 144-pixel band starting at y 8, so a
		// 100-pixel map in a 196-pixel panel lands at x 48.
		this.floorMap.setPosition(this.panel.getWidth() - mapWidth >> 1, 8 + (144 - mapHeight >> 1));
	}

	public final boolean contains(int type, int key) {
		switch(type) {
			case 1:
				switch(key) {
					default:
						break;
					case 65536:
						// There is no break after finish, so the key still falls through to
						// super.contains.
						this.finish();
				}
			default:
				return super.contains(type, key);
		}
	}
}
