package dkii.data;

import java.io.DataInputStream;
import java.io.IOException;

public final class ItemInfo2 {

    /**
     * Reads a UTF name and a type byte, then both gate positions as two-byte shorts.
     */
    public ItemInfo2(DataInputStream datainputstream)
            throws IOException {
        name = datainputstream.readUTF();
        type = datainputstream.readByte();
        topGateX = datainputstream.readShort();
        bottomGateX = datainputstream.readShort();
    }

    public String name;
    public byte type;
    public short topGateX;
    public short bottomGateX;
}
