package app.game;

import javax.microedition.midlet.MIDlet;

/**
 * Starts MicroEmulator in this JVM once, with a 240x320 screen and record stores in memory,
 * so that Image, Canvas and RecordStore work in tests. Its MIDlet does nothing: the tests
 * drive the game's classes themselves.
 */
public class Emulator {

    public static class Host extends MIDlet {
        static volatile boolean started;

        protected void startApp() {
            started = true;
        }

        protected void pauseApp() {
        }

        protected void destroyApp(boolean unconditional) {
        }
    }

    public static synchronized void start() {
        if (Host.started) {
            return;
        }
        System.setProperty("java.awt.headless", "true");
        org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory",
                "--resizableDevice", "240", "320", Host.class.getName()});
        for (int i = 0; i < 100 && !Host.started; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
            }
        }
    }
}
