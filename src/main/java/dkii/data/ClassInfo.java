package dkii.data;

import java.io.DataInputStream;
import java.io.IOException;

public final class ClassInfo {

    public ClassInfo(DataInputStream datainputstream)
            throws IOException {
        name = datainputstream.readUTF();
        description = datainputstream.readUTF();
        nextDescription = datainputstream.readUTF();
        requiredLevel = datainputstream.readByte();
        baseCost = datainputstream.readByte();
        costPerLevel = datainputstream.readByte();
        label = datainputstream.readUTF();
        // readBoolean consumes one byte and yields true for any nonzero value.
        enabled = datainputstream.readBoolean();
        active = datainputstream.readBoolean();
        // Read as a signed byte, so stored values above 127 come back negative.
        prereqSkill = datainputstream.readByte();
        prereqLevel = datainputstream.readByte();
    }

    public String name;
    public String description;
    public String nextDescription;
    public byte requiredLevel;
    public byte baseCost;
    public byte costPerLevel;
    public String label;
    public boolean enabled;
    public boolean active;
    public byte prereqSkill;
    public byte prereqLevel;
}
