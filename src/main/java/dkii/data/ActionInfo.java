package dkii.data;

import java.io.DataInputStream;
import java.io.IOException;

public final class ActionInfo {

    public ActionInfo(DataInputStream datainputstream)
            throws IOException {
        min = datainputstream.readByte();
        max = datainputstream.readByte();
        slots = new byte[4];
        for (int i = 0; i < slots.length; i++) {
            slots[i] = datainputstream.readByte();

        }

        cost = datainputstream.readByte();
        delay = datainputstream.readByte();
    }

    public byte min;
    public byte max;
    public byte slots[];
    public byte cost;
    public byte delay;
}
