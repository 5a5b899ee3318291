/*
 * Wraps a one-byte state that is saved as a single byte and drawn from a strip of 20-pixel cells.
 * occupy and release only move it between 1 and 2, so a state of 0 is left unchanged by both.
 */
package dkii.skill;

import app.game.Canvas2;
import app.game2.GameContext;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** Three-state toggle: 0=off, 1=pending, 2=done; drawn as a 20px icon per state. */
public final class ToggleState implements GameContext {
    private byte state;

    public ToggleState(byte s) { state = s; }

    public final void load(DataInputStream in) throws IOException { state = in.readByte(); }
    public final void save(DataOutputStream out) throws IOException { out.writeByte(state); }

    public final void draw(Canvas2 g, int px, int py) {
        // The source x is state * 20, so state 2 draws the cell starting at x=40.
        g.drawRegion(UiImages.getInstance().bag, state * 20, 0, 20, 20, 0, px, py, 20);
    }

    public final void occupy() {
        if (isPending()) state = 2;
    }

    public final void release() {
        if (isDone()) state = 1;
    }

    public final boolean isAvailable() { return state > 0; }
    public final boolean isDone() { return state == 2; }
    public final boolean isEmpty() { return !isDone(); }
    public final boolean isPending() { return state == 1; }
}
