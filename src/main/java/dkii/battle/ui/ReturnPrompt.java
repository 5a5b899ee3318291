/*
 * Drawer with a panel, a wrapped message and a single-entry button list, where choosing that entry
 * opens a loading screen into the town.
 */
package dkii.battle.ui;

import app.scene.Group;
import app.scene.Selector;
import app.scene.TextNode;
import app.game2.LoadingScreen;
import app.game2.TownScreen;
import app.game.scene.GameScene;
import dkii.screen.Drawer;
import dkii.screen.ListMenu;
import dkii.screen.Panel;

public final class ReturnPrompt extends Drawer {
	private static final String[] buttonLabels = new String[]{"Bo\u0437\u0432pa\u0442"};
	private TextNode message;
	private ListMenu button;

	public ReturnPrompt(GameScene world) {
	}

	public final void setParent(Group parent) {
		super.setParent(parent);
		this.addChild(new Panel(22, 66, this.getWidth() - 44, this.getHeight() - 80 - 64));
		this.addChild(this.message = new TextNode("Ha\u0436\u043c\u0438\u0442e 5, \u0447\u0442o\u0431\u044b \u0432ep\u043dy\u0442\u044cc\u044f \u0432 \u0433opo\u0434", this.getWidth() - 60, 1000));
		// The list occupies a 64-pixel strip starting at height minus 80 and starts disabled.
		this.addChild(this.button = new ListMenu(this, buttonLabels, 22, this.getHeight() - 80, this.getWidth() - 44, 64));
		this.button.setEnabled(false);
		this.message.setPosition(30, 74);
	}

	public final void onCommand(Selector selector, String command) {
		// A command matches when it ends with the button's label.
		if (command.endsWith(buttonLabels[0])) {
			this.getScene().show(new LoadingScreen(new TownScreen()));
		}

	}

	public final void onConfirm() {
	}
}
