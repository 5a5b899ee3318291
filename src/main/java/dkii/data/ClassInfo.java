package dkii.data;

import java.io.DataInputStream;
import java.io.IOException;

public final class ClassInfo {

    public ClassInfo(DataInputStream datainputstream)
            throws IOException {
        name = datainputstream.readUTF();
        title = datainputstream.readUTF();
        desc = datainputstream.readUTF();
        str = datainputstream.readByte();
        agi = datainputstream.readByte();
        intel = datainputstream.readByte();
        icon = datainputstream.readUTF();
        unlocked = datainputstream.readBoolean();
        visible = datainputstream.readBoolean();
        baseLevel = datainputstream.readByte();
        maxLevel = datainputstream.readByte();
    }

    public String name;
    public String title;
    public String desc;
    public byte str;
    public byte agi;
    public byte intel;
    public String icon;
    public boolean unlocked;
    public boolean visible;
    public byte baseLevel;
    public byte maxLevel;
}
