package dkii.data;

import java.io.DataInputStream;
import java.io.IOException;

public final class ArmorInfo {

    public ArmorInfo(DataInputStream datainputstream)
            throws IOException {
        name = datainputstream.readUTF();
        typeIndex = datainputstream.readByte();
        // hpBase and hpStep are read as two-byte shorts and the other numbers as single signed
        // bytes, so swapping a type shifts every later field.
        hpBase = datainputstream.readShort();
        attackBase = datainputstream.readByte();
        defenseBase = datainputstream.readByte();
        hpStep = datainputstream.readShort();
        attackStep = datainputstream.readByte();
        defenseStep = datainputstream.readByte();
        moveRange = datainputstream.readByte();
    }

    public String name;
    public byte typeIndex;
    public short hpBase;
    public byte attackBase;
    public byte defenseBase;
    public short hpStep;
    public byte attackStep;
    public byte defenseStep;
    public byte moveRange;
}
