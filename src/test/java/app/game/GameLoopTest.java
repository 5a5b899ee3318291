/*
 * Checks GameLoop's key delivery and scene switching with no game thread running: each test calls
 * tick() itself and reads what a recording scene logs. The class runs in the emulator's 240x320
 * screen as a plain MIDlet, because it is not marked @Game.
 */
package app.game;

import static org.junit.Assert.assertEquals;

import app.scene.Scene;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Emulator.class)
public class GameLoopTest {

    /**
     * Logs each key event as type:key, each start with the size it was given, and each leave;
     * contains returns false for every key.
     */
    static class Recorder extends Scene {
        StringBuffer log = new StringBuffer();

        public boolean contains(int type, int key) {
            log.append(type).append(':').append(key).append(' ');
            return false;
        }

        public void onStart() {
            log.append("start").append(getWidth()).append('x').append(getHeight()).append(' ');
        }

        public void onLeave() {
            log.append("left ");
        }
    }

    @Test
    public void keysArriveAsPressedOnceAndHeldEveryTick() {
        GameLoop loop = GameLoop.getInstance();
        Recorder r = new Recorder();
        loop.setScene(r);
        // Clears the start entry that setScene has just logged, so only key events are compared.
        r.log.setLength(0);
        loop.keyPressed(Canvas.KEY_NUM2);
        loop.keyReleased(Canvas.KEY_NUM2);
        loop.tick();
        loop.tick();
        // A press and release within one frame still reach the scene on the next tick, as type 1
        // then type 2 with bit 2048; the second tick gets nothing.
        assertEquals("1:2048 2:2048 ", r.log.toString());
        r.log.setLength(0);
        loop.keyPressed(Canvas.KEY_POUND);
        loop.tick();
        loop.tick();
        loop.keyReleased(Canvas.KEY_POUND);
        loop.tick();
        // A key held over two ticks gives one type 1 and a type 2 on each tick; after the release,
        // the third tick logs nothing.
        assertEquals("1:1048576 2:1048576 2:1048576 ", r.log.toString());
    }

    @Test
    public void keyBits() {
        GameLoop loop = GameLoop.getInstance();
        assertEquals(1024, loop.keyBit(Canvas.KEY_NUM1));
        assertEquals(262144, loop.keyBit(Canvas.KEY_NUM9));
        assertEquals(524288, loop.keyBit(Canvas.KEY_NUM0));
        assertEquals(2097152, loop.keyBit(Canvas.KEY_STAR));
        assertEquals(32, loop.keyBit(-6));
        assertEquals(64, loop.keyBit(-7));
        assertEquals(1, loop.keyBit(loop.getKeyCode(Canvas.UP)));
        assertEquals(16, loop.keyBit(loop.getKeyCode(Canvas.FIRE)));
    }

    @Test
    public void setSceneLeavesTheOldSceneThenSizesAndStartsTheNew() {
        GameLoop loop = GameLoop.getInstance();
        Recorder old = new Recorder();
        loop.setScene(old);
        Recorder next = new Recorder();
        loop.setScene(next);
        assertEquals("start240x320 left ", old.log.toString());
        assertEquals("start240x320 ", next.log.toString());
    }
}
