/*
 * Two-option menu drawn over a panel; choosing an option while the state is 1 finishes and hides
 * this drawer, then adds the status or museum screen to the scene.
 */
package dkii.screen;

import app.scene.Group;
import app.scene.Selector;

/**
 * 菜单选项界面
 */
public final class MainMenuScreen extends Drawer {

	private static final String[] options = { "C\u0442a\u0442yc", "My\u0437e\u0439" };

	public final void setParent(Group g) {
		super.setParent(g);

		// 设置背景
		final int width = getWidth() - (11 << 2);
		final int height = getHeight() - 80;
		final Panel panel = new Panel(22, 66, width, height);
		addChild(panel);

		// 设置选项列表
		final ListMenu menu = new ListMenu(this, options, 22, 66, getWidth() - (11 << 2), getHeight() - 80, false);
		addChild(menu);
		setLabels("B\u044b\u0431op", null);
	}

	public final void onCommand(Selector owner, String action) {
		// Commands arriving in any other state are ignored.
		if (getState() == 1) {
			finish();
			setVisible(false);
			setSelectable(false);
			setFocusable(false);
			// Matches by label text, so the action must equal the options entry exactly.
			if (action.equals(options[0])) // Status
				getScene().addChild(new StatsScreen());
			else if (action.equals(options[1])) // Museum
				getScene().addChild(new PanelScreen());
		}
	}
}
