package dkii.data;

import java.io.DataInputStream;
import java.io.IOException;

public final class TextInfo {

    public TextInfo(DataInputStream datainputstream)
            throws IOException {
        name = datainputstream.readUTF();
        typeA = datainputstream.readByte();
        typeB = datainputstream.readByte();
        typeC = datainputstream.readByte();
        typeD = datainputstream.readByte();
        typeE = datainputstream.readByte();
        typeF = datainputstream.readByte();
    }

    public String name;
    public byte typeA;
    public byte typeB;
    public byte typeC;
    public byte typeD;
    public byte typeE;
    public byte typeF;
}
