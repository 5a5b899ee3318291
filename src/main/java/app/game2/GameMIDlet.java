/*
 * Runs the game's MIDlet lifecycle on the singleton GameLoop. The first startApp sets the resource
 * file extension, turns Config off, sets a 60 ms frame delay and starts the loop. Later startApp
 * calls only resume the loop. destroyApp saves system and hero state.
 */
package app.game2;

import app.game.Config;
import app.game.GameLoop;
import app.game.MidletHolder;
import app.resource.ResourceCache;
import dkii.skill.GameState;

import javax.microedition.midlet.MIDlet;

public class GameMIDlet
        extends MIDlet {

    /**
     * Tells a first launch apart from a return after pauseApp, so a second startApp resumes
     * instead of starting again.
     */
    private boolean started;

    public GameMIDlet() {
        this.started = false;
    }

    protected void startApp() {
        if (started) {
            GameLoop.getInstance().resume();
            return;
        }
        try {
            ResourceCache.EXTENSION = ".img";
            Config.enabled = false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        GameLoop.getInstance().setFrameDelay(60L);
        GameLoop.getInstance().start(new MidletHolder(this));
        started = true;
    }

    protected void pauseApp() {
        if (started) {
            GameLoop.getInstance().pause();
        }
    }

    protected void destroyApp(boolean unconditional) {
        GameState.saveSystem();
        GameState.saveHero();
    }
}
