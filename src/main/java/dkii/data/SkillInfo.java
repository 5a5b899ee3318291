package dkii.data;

import java.io.DataInputStream;
import java.io.IOException;

public final class SkillInfo {

    public SkillInfo(DataInputStream dataInputStream)
            throws IOException {
        name = dataInputStream.readUTF();
        description = dataInputStream.readUTF();
        title = dataInputStream.readUTF();
        // The lengths five and four are part of the record layout; changing them changes how many
        // bytes are read and misaligns the fields after them.
        startItems = new short[5];
        for (short i = 0; i < startItems.length; i++) {
            startItems[i] = dataInputStream.readShort();
        }

        baseStats = new byte[4];
        for (byte j = 0; j < baseStats.length; j++) {
            baseStats[j] = dataInputStream.readByte();
        }

        baseHp = dataInputStream.readByte();
        baseResource = dataInputStream.readByte();
    }

    public String name;
    public String description;
    public String title;
    public short[] startItems;
    public byte[] baseStats;
    public byte baseHp;
    public byte baseResource;
}
