/*
 * Options drawer: once attached to a parent it builds a background panel and a list menu from
 * labels, and onCommand opens the matching screen by comparing the chosen string with those
 * labels.
 */
package dkii.screen;

import app.scene.Group;
import app.scene.Selector;
import app.game2.LoadingScreen;
import app.game2.TownScreen;

/**
 * 界面选项菜单
 */
public final class OptionsScreen extends Drawer {

	// 选项列表
	private static final String[] labels = { "\u041fpo\u0434o\u043b\u0436\u0438\u0442\u044c", "\u0417\u0432y\u043a",
			"\u0423\u043fpa\u0432\u043be\u043d\u0438e", "\u0418\u043d\u0444\u043ep\u043ca\u0446\u0438\u044f",
			"\u0412 \u0433opo\u0434", "\u0413\u043ba\u0432\u043d.\u043ce\u043d\u044e" };

	private boolean fromGame;

	public OptionsScreen(boolean fromGame) {
		this.fromGame = fromGame;
	}

	/**
	 * Layout is built here, not in the constructor, because it uses getWidth() and getHeight();
	 * the content is inset 22 on each side and 66 from the top, leaving 14 below.
	 */
	protected final void setParent(Group parent) {
		super.setParent(parent);

		// 设置背景
		final int width = getWidth() - (11 << 2);
		final int height = getHeight() - 80;
		final Panel panel = new Panel(22, 66, width, height);
		addChild(panel);

		// 设置选项
		final ListMenu list = new ListMenu(this, labels, 22, 66, getWidth() - (11 << 2), getHeight() - 80, false);
		addChild(list);
		setLabels("B\u044b\u0431op", "Ha\u0437a\u0434");
	}

	public final void onCommand(Selector owner, String action) {
		// Matching goes by index in labels, so reordering labels changes which action each entry
		// triggers.
		if (action.equals(labels[0])) // 继续游戏
			finish();
		else if (action.equals(labels[1])) // 音量
			getScene().addChild(new SelectScreen());
		else if (action.equals(labels[2])) // 控制
			getScene().addChild(new InfoScreen());
		else if (action.equals(labels[3])) // 信息
			getScene().addChild(new AboutScreen());
		else if (action.equals(labels[4])) { // 返回城镇
			// Going to town is allowed only when the drawer was opened from the game; otherwise a
			// popup is shown.
			if (fromGame)
				getScene().addChild(new LoadingScreen(new TownScreen()));
			else
				getScene().addChild(new MessagePopup("He\u0432o\u0437\u043co\u0436\u043do"));
		} else if (action.equals(labels[5])) // 返回主菜单
			getScene().addChild(new ConfirmExitScreen());
	}
}
