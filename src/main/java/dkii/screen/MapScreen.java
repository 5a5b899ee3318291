/*
 * Once attached, a drawer shows an InfoPanel for its skill inside a framed area that starts 66
 * pixels down, with the panel inset 8 pixels within the frame and only the second label set.
 */
package dkii.screen;

import app.scene.Group;
import dkii.skill.Skill;
import game.hud.InfoPanel;

public final class MapScreen extends Drawer {
    private Skill skill;
    private Panel frame;

    public MapScreen(Skill skill) {
        this.skill = skill;
    }

    public final void setParent(Group parent) {
        super.setParent(parent);

        addChild(this.frame = new Panel(22, 66, getWidth() - 44, getHeight() - 66 - 15));

        addChild(new InfoPanel(this.skill, 30, 74, this.frame.getWidth() - 16, this.frame.getHeight() - 16));

        setLabels((String) null, "Ha\u0437a\u0434");
    }
}
