package dkii.data;

import java.io.DataInputStream;
import java.io.IOException;

public final class EffectInfo {

    public EffectInfo(DataInputStream datainputstream)
            throws IOException {
        baseIndex = datainputstream.readShort();
        requiredLevel = datainputstream.readByte();
        baseValue = datainputstream.readShort();
        growth = datainputstream.readByte();
        price = datainputstream.readInt();
        // This byte is read only to advance the stream; without the call dropIndex would get the
        // wrong byte.
        datainputstream.readByte();
        dropIndex = datainputstream.readByte();
    }

    public short baseIndex;
    public byte requiredLevel;
    public short baseValue;
    public byte growth;
    public int price;
    public byte dropIndex;
}
