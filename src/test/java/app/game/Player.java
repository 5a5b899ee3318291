package app.game;

import app.scene.Node;
import app.scene.Scene;

import static org.junit.Assert.assertTrue;

/** Plays the running game as a user would: presses keys and waits for what the screen shows. */
public class Player {

    public static final int LEFT_SOFT = -6;
    public static final int RIGHT_SOFT = -7;

    public static void press(int keyCode) {
        GameLoop loop = GameLoop.getInstance();
        loop.keyPressed(keyCode);
        loop.keyReleased(keyCode);
        pause(3);
    }

    // holds a key down for a number of frames
    public static void hold(int keyCode, int frames) {
        GameLoop loop = GameLoop.getInstance();
        loop.keyPressed(keyCode);
        pause(frames);
        loop.keyReleased(keyCode);
        pause(2);
    }

    public static void pause(int frames) {
        try {
            Thread.sleep(frames * 60L);
        } catch (InterruptedException e) {
        }
    }

    public static Scene scene() {
        return GameLoop.getInstance().getScene();
    }

    public static Node top() {
        return scene() == null ? null : scene().lastChild();
    }

    // waits up to 30 seconds for the current scene, or its top child, to be of the class
    public static Node waitFor(Class c) {
        for (int i = 0; i < 500; i++) {
            if (c.isInstance(scene())) {
                return scene();
            }
            if (c.isInstance(top())) {
                return top();
            }
            pause(1);
        }
        assertTrue("no " + c.getName() + " on " + scene() + " / " + top(), false);
        return null;
    }
}
