package dkii.data;

import java.io.DataInputStream;
import java.io.IOException;

public final class NoticeInfo {

    public NoticeInfo(DataInputStream datainputstream)
            throws IOException {
        name = datainputstream.readUTF();
        type = datainputstream.readByte();
        rarity = datainputstream.readByte();
        slot = datainputstream.readByte();
    }

    public String name;
    public byte type;
    public byte rarity;
    public byte slot;
}
