/*
 * Skips the MapView background, drawing the skill icon, info at (+24,+10) and details at (+4,+30).
 */
package game.hud;

import app.game.Canvas2;
import dkii.skill.Skill;

public class StatusBar extends MapView {

	public StatusBar(Skill game) {
		super(game);
	}

	public void paint(Canvas2 g) {
		int x = getX();
		int y = getY();
		getGame().drawIcon(g, x, y);
		getGame().drawInfo(g, x + 24, y + 10, 6);
		getGame().drawDetails(g, x + 4, y + 30, 6);
	}
}
