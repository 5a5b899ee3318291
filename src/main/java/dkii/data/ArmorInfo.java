package dkii.data;

import java.io.DataInputStream;
import java.io.IOException;

public final class ArmorInfo {

    public ArmorInfo(DataInputStream datainputstream)
            throws IOException {
        name = datainputstream.readUTF();
        typeIndex = datainputstream.readByte();
        cost = datainputstream.readShort();
        slot = datainputstream.readByte();
        tier = datainputstream.readByte();
        power = datainputstream.readShort();
        rate = datainputstream.readByte();
        sub = datainputstream.readByte();
        extra = datainputstream.readByte();
    }

    public String name;
    public byte typeIndex;
    public short cost;
    public byte slot;
    public byte tier;
    public short power;
    public byte rate;
    public byte sub;
    public byte extra;
}
