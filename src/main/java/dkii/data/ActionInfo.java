/*
 * Reads one fixed-layout record from a binary stream: two single bytes, four monster bytes, then a
 * minimum and a maximum level byte.
 */
package dkii.data;

import java.io.DataInputStream;
import java.io.IOException;

public final class ActionInfo {

    public ActionInfo(DataInputStream datainputstream)
            throws IOException {
        music = datainputstream.readByte();
        theme = datainputstream.readByte();
        // The count of four is part of the record layout; changing it shifts the level bytes that
        // follow.
        monsters = new byte[4];
        for (int i = 0; i < monsters.length; i++) {
            monsters[i] = datainputstream.readByte();

        }

        minLevel = datainputstream.readByte();
        maxLevel = datainputstream.readByte();
    }

    public byte music;
    public byte theme;
    public byte monsters[];
    public byte minLevel;
    public byte maxLevel;
}
