package dkii.data;

import java.io.DataInputStream;
import java.io.IOException;

public final class TextInfo {

    public TextInfo(DataInputStream datainputstream)
            throws IOException {
        name = datainputstream.readUTF();
        armorType = datainputstream.readByte();
        offsetX = datainputstream.readByte();
        offsetY = datainputstream.readByte();
        // Each of these values is one signed byte, limiting it to -128..127.
        spriteHeight = datainputstream.readByte();
        halfWidth = datainputstream.readByte();
        halfHeight = datainputstream.readByte();
    }

    public String name;
    public byte armorType;
    public byte offsetX;
    public byte offsetY;
    public byte spriteHeight;
    public byte halfWidth;
    public byte halfHeight;
}
