package dkii.data;

import java.io.DataInputStream;
import java.io.IOException;

public final class StatInfo {

    public StatInfo(DataInputStream datainputstream)
            throws IOException {
        datainputstream.readUTF();
        stats = new short[5];
        for (short i = 0; i < stats.length; i++) {
            stats[i] = datainputstream.readShort();

        }

        flag = datainputstream.readByte();
    }

    public short stats[];
    public byte flag;
}
