package dkii.data;

import java.io.DataInputStream;
import java.io.IOException;

public final class ItemInfo {

    /**
     * Reads type, a UTF string, then rank and next as signed bytes, in file order.
     */
    public ItemInfo(DataInputStream datainputstream)
            throws IOException {
        type = datainputstream.readByte();
        info = datainputstream.readUTF();
        rank = datainputstream.readByte();
        next = datainputstream.readByte();
    }

    public byte type;
    public String info;
    public byte rank;
    public byte next;
}
