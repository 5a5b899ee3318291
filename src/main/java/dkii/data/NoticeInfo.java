package dkii.data;

import java.io.DataInputStream;
import java.io.IOException;

public final class NoticeInfo {

    /**
     * Reads a UTF name followed by three single bytes. Truncated input throws EOFException.
     */
    public NoticeInfo(DataInputStream datainputstream)
            throws IOException {
        name = datainputstream.readUTF();
        type = datainputstream.readByte();
        heroClass = datainputstream.readByte();
        iconIndex = datainputstream.readByte();
    }

    public String name;
    public byte type;
    public byte heroClass;
    public byte iconIndex;
}
