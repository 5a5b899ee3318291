package dkii.data;

import java.io.DataInputStream;
import java.io.IOException;

public final class EffectInfo {

    public EffectInfo(DataInputStream datainputstream)
            throws IOException {
        abilityIndex = datainputstream.readShort();
        level = datainputstream.readByte();
        baseValue = datainputstream.readShort();
        growth = datainputstream.readByte();
        amount = datainputstream.readInt();
        datainputstream.readByte();
        itemTypeIndex = datainputstream.readByte();
    }

    public short abilityIndex;
    public byte level;
    public short baseValue;
    public byte growth;
    public int amount;
    public byte itemTypeIndex;
}
