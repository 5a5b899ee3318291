package app.game;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.microedition.midlet.MIDlet;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.InitializationError;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.classloader.MIDletClassLoader;

/**
 * Runs a test class inside MicroEmulator, as the README runs the game: the emulator starts in
 * this JVM with a 240x320 screen and record stores in memory, and the test class is loaded by
 * the emulator's MIDlet class loader, so that it sees the game's classes as the MIDlet does.
 * A class marked @Game starts GameMIDlet; any other starts a MIDlet that does nothing, and the
 * test drives the game's classes itself. Each test class runs in a JVM of its own (see the pom).
 */
public class Emulator extends BlockJUnit4ClassRunner {

    @Retention(RetentionPolicy.RUNTIME)
    public @interface Game {
    }

    public static class Host extends MIDlet {

        protected void startApp() {
        }

        protected void pauseApp() {
        }

        protected void destroyApp(boolean unconditional) {
        }
    }

    public Emulator(Class test) throws InitializationError {
        super(load(test));
    }

    private static Class load(Class test) throws InitializationError {
        // The MIDlet is named by string because the emulator loads it, not this JVM's class path.
        String midlet = test.isAnnotationPresent(Game.class) ? "app.game2.GameMIDlet" : Host.class.getName();
        System.setProperty("java.awt.headless", "true");
        // Record stores are kept in memory, so no save outlives the JVM; the screen is 240x320.
        Headless.main(new String[] {"--rms", "memory", "--resizableDevice", "240", "320", midlet});
        try {
            // Waits up to 200 × 50 ms = 10 s for the MIDlet. If none starts, the null below throws
            // and becomes an InitializationError.
            for (int i = 0; i < 200 && MIDletBridge.getCurrentMIDlet() == null; i++) {
                Thread.sleep(50);
            }
            MIDletClassLoader loader = (MIDletClassLoader) MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
            // JUnit's own classes stay the runner's
            String[] shared = {"org.junit.Test", "org.junit.Ignore", "org.junit.Assert", "org.junit.Before", "org.junit.runner.RunWith",
                    Emulator.class.getName(), Game.class.getName()};
            for (int i = 0; i < shared.length; i++) {
                loader.disableClassPreporcessing(shared[i]);
            }
            // The test and GameLoop are defined by the MIDlet loader, so the test shares the
            // game's GameLoop and its statics.
            loader.addClassURL(test.getName());
            loader.addClassURL(GameLoop.class.getName());
            return loader.loadClass(test.getName());
        } catch (Exception e) {
            throw new InitializationError(e);
        }
    }
}
