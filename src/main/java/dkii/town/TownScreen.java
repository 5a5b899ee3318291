/*
 * A full-screen group builds its TownScene when it is attached to a parent, removes all children
 * when detached, and passes each event to that scene.
 */
package dkii.town;

import app.game.GameLoop;
import app.scene.Group;
import app.game2.GameContext;

public final  class TownScreen extends Group
implements GameContext
{

    private TownScene scene;

    public TownScreen()
    {
        super(0, 0, GameLoop.getInstance().getScreenWidth(), GameLoop.getInstance().getScreenHeight());
    }

    protected void setParent(Group parent)
    {
        super.setParent(parent);
        addChild(scene = new TownScene(this, getWidth(), getHeight()));
    }

    protected void clearParent(Group oldParent)
    {
        super.clearParent(oldParent);
        removeAll();
    }

    public void onEvent(int eventId)
    {
        // setParent must have run first, or scene is still null here.
        scene.onEvent(eventId);
    }
}
