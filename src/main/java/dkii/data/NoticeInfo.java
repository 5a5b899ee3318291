package dkii.data;

import java.io.DataInputStream;
import java.io.IOException;

public final class NoticeInfo {

    public NoticeInfo(DataInputStream datainputstream)
            throws IOException {
        name = datainputstream.readUTF();
        kind = datainputstream.readByte();
        level = datainputstream.readByte();
        slot = datainputstream.readByte();
    }

    public String name;
    public byte kind;
    public byte level;
    public byte slot;
}
