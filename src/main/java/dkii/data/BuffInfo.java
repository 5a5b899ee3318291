package dkii.data;

import java.io.DataInputStream;
import java.io.IOException;

public final class BuffInfo {

    /**
     * Reads two UTF strings around a pair of shorts, then two bytes. Reordering any read shifts
     * every later field.
     */
    public BuffInfo(DataInputStream datainputstream)
            throws IOException {
        title = datainputstream.readUTF();
        x = datainputstream.readShort();
        y = datainputstream.readShort();
        name = datainputstream.readUTF();
        kind = datainputstream.readByte();
        slotMask = datainputstream.readByte();
    }

    public String title;
    public short x;
    public short y;
    public String name;
    public byte kind;
    public byte slotMask;
}
