package dkii.data;

import java.io.DataInputStream;
import java.io.IOException;

public final class EffectInfo {

    public EffectInfo(DataInputStream datainputstream)
            throws IOException {
        id = datainputstream.readShort();
        type = datainputstream.readByte();
        value = datainputstream.readShort();
        group = datainputstream.readByte();
        amount = datainputstream.readInt();
        datainputstream.readByte();
        flag = datainputstream.readByte();
    }

    public short id;
    public byte type;
    public short value;
    public byte group;
    public int amount;
    public byte flag;
}
