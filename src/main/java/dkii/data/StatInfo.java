package dkii.data;

import java.io.DataInputStream;
import java.io.IOException;

public final class StatInfo {

    public StatInfo(DataInputStream datainputstream)
            throws IOException {
        // Read only to step past the string.
        datainputstream.readUTF();
        requiredItems = new short[5];
        for (short i = 0; i < requiredItems.length; i++) {
            requiredItems[i] = datainputstream.readShort();

        }

        bonusAffix = datainputstream.readByte();
    }

    public short requiredItems[];
    public byte bonusAffix;
}
