/*
 * Keeps the MIDlet passed at construction and returns it unchanged.
 */
package app.game;

import javax.microedition.midlet.MIDlet;

public class MidletHolder {

    private MIDlet midlet;

    public MidletHolder(MIDlet m) {
        this.midlet = m;
    }

    public MIDlet getMidlet() {
        return midlet;
    }
}
