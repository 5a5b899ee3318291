package dkii.data;

import java.io.DataInputStream;
import java.io.IOException;

public final class SkillInfo {

    public SkillInfo(DataInputStream dataInputStream)
            throws IOException {
        name = dataInputStream.readUTF();
        description = dataInputStream.readUTF();
        title = dataInputStream.readUTF();
        stats = new short[5];
        for (short i = 0; i < stats.length; i++) {
            stats[i] = dataInputStream.readShort();
        }

        bytes = new byte[4];
        for (byte j = 0; j < bytes.length; j++) {
            bytes[j] = dataInputStream.readByte();
        }

        tier = dataInputStream.readByte();
        cost = dataInputStream.readByte();
    }

    public String name;
    public String description;
    public String title;
    public short[] stats;
    public byte[] bytes;
    public byte tier;
    public byte cost;
}
