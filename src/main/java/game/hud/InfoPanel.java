/*
 * Shows a Skill's summary, its description in a text node beneath it and, for active skills, a
 * label with the skill power divided by 10000 plus a suffix chosen by the current inventory's
 * class id. The label is created on the first setGame and reused afterwards. Paint stacks the
 * parts vertically, starting at the height drawSummary returns.
 */
package game.hud;

import app.game.Canvas2;
import app.scene.Label;
import app.scene.TextNode;
import dkii.skill.GameState;
import dkii.skill.Skill;

public final class InfoPanel extends StatusBar {
	private TextNode progressBar;
	private Label label;

	public InfoPanel(Skill skill, int x, int y, int width, int height) {
		super(skill);
		setBounds(x, y, width, height);
		if (progressBar == null) {
			progressBar = new TextNode(skill.getDescription(), width, height);
		}
		progressBar.setColor(16245951);
		progressBar.showAll();
	}

	public final void setGame(Skill skill) {
		super.setGame(skill);
		if (progressBar != null) {
			progressBar.setText(skill.getDescription());
			progressBar.showAll();
		}
		if (label == null) {
			label = new Label(new StringBuffer()
					.append("Heo\u0431x.:").append(skill.getPower() / 10000)
					.append(Skill.labels[GameState.getCurrentInventory()
							.getClassId()]).toString());
			label.setColor(16711680);
		} else {
			label.setText(new StringBuffer().append("Heo\u0431x.:")
					.append(skill.getPower() / 10000)
					.append(Skill.labels[GameState.getCurrentInventory()
							.getClassId()]).toString());
		}
	}

	public final void paint(Canvas2 g) {
		int offsetY = getGame().drawSummary(g, getX(), getY());
		if (progressBar != null) {
			progressBar.setPosition(getX(), offsetY);
			progressBar.paint(g);
			// The description's measured height moves the label down, so a long description never
			// overlaps it.
			offsetY += progressBar.getTextHeight();
		}
		offsetY += 4;
		// The label exists only after setGame has run and is drawn only for active skills; a
		// 4-pixel gap separates it from the description.
		if (label != null && getGame().isActive()) {
			label.setPosition(getX(), offsetY);
			label.paint(g);
		}
	}
}
