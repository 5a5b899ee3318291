package dkii.data;

import java.io.DataInputStream;
import java.io.IOException;

public final class ItemInfo2 {

    public ItemInfo2(DataInputStream datainputstream)
            throws IOException {
        name = datainputstream.readUTF();
        type = datainputstream.readByte();
        price = datainputstream.readShort();
        weight = datainputstream.readShort();
    }

    public String name;
    public byte type;
    public short price;
    public short weight;
}
