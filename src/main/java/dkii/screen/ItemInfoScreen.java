/*
 * Item stats screen: attaching it adds a panel inset 22 px at the sides, 66 px from the top and 15
 * px from the bottom, plus a StatsPanel 8 px inside that panel, and sets only the right label.
 */
package dkii.screen;

import app.scene.Group;
import dkii.skill.Unit;
import app.game.hud.StatsPanel;

/**
 * 物品信息界面
 */
public final class ItemInfoScreen extends Drawer {

	private Unit item;
	private Panel panel;

	public ItemInfoScreen(Unit item) {
		this.item = item;
	}

	public final void setParent(Group parent) {
		super.setParent(parent);

		addChild(panel = new Panel(22, 66, getWidth() - 44, getHeight() - 66 - 15));
		addChild(new StatsPanel(item, 30, 74, panel.getWidth() - 16, panel.getHeight() - 16));
		setLabels(null, "Ha\u0437a\u0434");
	}
}
