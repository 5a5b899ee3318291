/*
 * Runs the game on one canvas and one thread. start shows the canvas, installs the first scene and
 * launches run, which paces ticks to frameDelay milliseconds. Key callbacks record presses and
 * held bits under the canvas lock. tick snapshots them, feeds them to the scene, then updates and
 * paints synchronously. Visibility changes pause and resume the loop and the scene.
 */
package app.game;

import app.game2.LogoScreen;
import app.scene.Scene;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * The game's full-screen canvas and its thread. Each tick hands the keys to the current
 * scene as contains(type, key), type 1 once per press and type 2 on every tick a key is
 * down (a tap gives one of each), then updates the scene and paints it.
 * Keys are bits: UP 1, DOWN 2, LEFT 4, RIGHT 8, FIRE 16, left soft key 32, right soft key 64,
 * NUM1..NUM9 1024..262144, NUM0 524288, # 1048576, * 2097152; any other key is 0.
 */
public class GameLoop extends Canvas implements Runnable {

    private static GameLoop instance;

    private MidletHolder holder;
    private Scene scene;
    private long frameDelay = 60L;
    private boolean running;
    private boolean paused;
    /**
     * Presses queued since the last tick. At most 16 are kept; later ones are dropped but still
     * set held and tapped.
     */
    private int[] presses = new int[16];
    private int pressCount;
    private int held;
    /**
     * Bits pressed since the last tick, kept even after release, so a quick tap still reaches the
     * scene as down once.
     */
    private int tapped;

    public static GameLoop getInstance() {
        if (instance == null) {
            instance = new GameLoop();
        }
        return instance;
    }

    private GameLoop() {
        setFullScreenMode(true);
    }

    public void setFrameDelay(long ms) {
        frameDelay = ms;
    }

    /**
     * The scene is set before the thread starts, so tick never sees a null scene.
     */
    public void start(MidletHolder h) {
        holder = h;
        Display.getDisplay(h.getMidlet()).setCurrent(this);
        setScene(new LogoScreen());
        running = true;
        new Thread(this).start();
    }

    /**
     * Bounds are set before onStart, so the scene's start code already sees the screen size.
     */
    public void setScene(Scene s) {
        if (scene != null) {
            scene.onLeave();
        }
        s.setBounds(0, 0, getScreenWidth(), getScreenHeight());
        scene = s;
        s.onStart();
    }

    public Scene getScene() {
        return scene;
    }

    public void pause() {
        if (!paused) {
            paused = true;
            if (scene != null) {
                scene.onPause();
            }
        }
    }

    public void resume() {
        if (paused) {
            paused = false;
            if (scene != null) {
                scene.onResume();
            }
        }
    }

    public void stop() {
        running = false;
        holder.getMidlet().notifyDestroyed();
    }

    public int getScreenWidth() {
        return getWidth();
    }

    public int getScreenHeight() {
        return getHeight();
    }

    public void run() {
        while (running) {
            long begin = System.currentTimeMillis();
            if (!paused) {
                tick();
            }
            // With frameDelay 60, a 45 ms tick sleeps 15 ms; a 70 ms tick gives -10, so it sleeps
            // 1 ms. A paused loop still sleeps a whole frame.
            long rest = frameDelay - (System.currentTimeMillis() - begin);
            try {
                Thread.sleep(rest > 0 ? rest : 1);
            } catch (InterruptedException e) {
            }
        }
    }

    // one frame: keys, update, paint
    void tick() {
        int[] pressed;
        int down;
        // Uses the same lock as keyPressed and keyReleased, so no key event is lost or half-read.
        synchronized (this) {
            pressed = new int[pressCount];
            System.arraycopy(presses, 0, pressed, 0, pressCount);
            pressCount = 0;
            down = held | tapped;
            tapped = 0;
        }
        for (int i = 0; i < pressed.length; i++) {
            scene.contains(1, pressed[i]);
        }
        // down 17 (UP and FIRE) gives calls for 1 and 16 and stops at 32; bit != 0 ends the loop
        // if the shift pushes the bit out of the int.
        for (int bit = 1; bit != 0 && bit <= down; bit <<= 1) {
            if ((down & bit) != 0) {
                scene.contains(2, bit);
            }
        }
        scene.update();
        repaint();
        // Blocks until paint has run, so each tick paints the state it just updated.
        serviceRepaints();
    }

    // the bit of a key code: number keys first, since a phone's getGameAction maps them too
    int keyBit(int keyCode) {
        if (keyCode == Canvas.KEY_NUM0) {
            return 524288;
        }
        if (keyCode >= Canvas.KEY_NUM1 && keyCode <= Canvas.KEY_NUM9) {
            // Relies on KEY_NUM1..KEY_NUM9 being consecutive codes: KEY_NUM3 gives 1024 << 2 =
            // 4096.
            return 1024 << (keyCode - Canvas.KEY_NUM1);
        }
        switch (keyCode) {
            case Canvas.KEY_POUND:
                return 1048576;
            case Canvas.KEY_STAR:
                return 2097152;
            case -6:
                return 32;
            case -7:
                return 64;
        }
        int action;
        try {
            // An invalid code makes getGameAction throw, which yields bit 0.
            action = getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            return 0;
        }
        switch (action) {
            case Canvas.UP:
                return 1;
            case Canvas.DOWN:
                return 2;
            case Canvas.LEFT:
                return 4;
            case Canvas.RIGHT:
                return 8;
            case Canvas.FIRE:
                return 16;
        }
        return 0;
    }

    protected synchronized void keyPressed(int keyCode) {
        int bit = keyBit(keyCode);
        if (pressCount < presses.length) {
            // An unmapped key still queues a press of 0.
            presses[pressCount++] = bit;
        }
        held |= bit;
        tapped |= bit;
    }

    protected synchronized void keyReleased(int keyCode) {
        // tapped stays set, so a key released before the next tick is still reported down for that
        // tick.
        held &= ~keyBit(keyCode);
    }

    protected void paint(Graphics g) {
        if (scene != null) {
            scene.paint(new Canvas2(g));
        }
    }

    protected void hideNotify() {
        pause();
    }

    protected void showNotify() {
        resume();
    }
}
