/*
 * Volume picker with three choices that preselects the current volume divided by 20. Confirming
 * sets the volume to the chosen index times 20 and closes; input type 1 with value 64 closes
 * without a change.
 */
package dkii.screen;

import app.game.GameLoop;
import app.resource.MusicPlayer;
import app.scene.Group;
import app.scene.Selector;

/**
 * 设置音量
 */
public final class SelectScreen extends LabeledPanel {

	private static final String[] choices = new String[] { "B\u044b\u043a\u043b.", "T\u0438xo", "\u0413po\u043c\u043ao" };

	private ListMenu list;

	public SelectScreen() {
		// Centered vertically as (screenHeight - 80) / 2, with 8 px side margins.
		setBounds(8, (GameLoop.getInstance().getScreenHeight() - 80) >> 1, GameLoop.getInstance().getScreenWidth() - 16, 80);
		setLabels("B\u044b\u0431op", "Ha\u0437a\u0434");
	}

	public final void setParent(Group g) {
		super.setParent(g);

		addChild(new Panel(0, 0, getWidth(), getHeight()));

		list = new ListMenu(this, choices, getWidth(), getHeight());
		addChild(list);
		// Volume 40 selects index 2; indexes 0 to 2 map back to 0, 20 and 40.
		list.setIndex(MusicPlayer.getVolume() / 20);
	}

	public final void onCommand(Selector owner, String action) {
		MusicPlayer.setVolume(owner.getIndex() * 20);
		setSelectable(false); // 确认后自动关闭
	}

	public final boolean contains(int type, int value) {
		switch (type) {
		default:
			return super.contains(type, value);
		case 1:
			switch (value) {
			default:
				return super.contains(type, value);
			// Cancel closes the picker and reports the input as not handled.
			case 64: // 取消
				setSelectable(false);
				return false;
			}
		}
	}
}
