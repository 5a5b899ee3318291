/*
 * Node wrapping a replaceable Skill; paint draws the shared skill background 3 pixels up and left,
 * then the skill icon at the node position.
 */
package game.hud;

import app.game.Canvas2;
import app.scene.Node;
import app.game2.GameContext;
import dkii.skill.Skill;
import dkii.skill.UiImages;

public class MapView extends Node implements GameContext {

	private Skill game;

	public MapView(Skill game) {
		setGame(game);
	}

	public void setGame(Skill dkiiGame) {
		game = dkiiGame;
	}

	public final Skill getGame() {
		return game;
	}

	public void paint(Canvas2 g) {
		g.drawImage(UiImages.getInstance().skillBackground, getX() - 3,
				getY() - 3, 20);
		// game must be non-null by now, because the constructor and setGame accept any value.
		game.drawIcon(g, getX(), getY());
	}
}
