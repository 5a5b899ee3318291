/*
 * Holds one integer level that is saved and loaded as a single byte through data streams and can
 * be shown as a labelled string.
 */
package dkii.skill;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class SkillLevel {

    /**
     * The argument is ignored, so every instance starts at level 0.
     */
    public SkillLevel(int n) {
        level = 0;
    }

    public final void saveLevel(DataOutputStream dataoutputstream)
            throws IOException {
        // Only the low eight bits of the level are written.
        dataoutputstream.writeByte(level);
    }

    public final void loadLevel(DataInputStream datainputstream)
            throws IOException {
        // readByte is signed, so a stored byte above 127 comes back as a negative level.
        level = datainputstream.readByte();
    }

    public final String toString() {
        return (new StringBuffer("C\u043a\u043ba\u0434 Level = ")).append(level).toString();
    }

    private int level;
}
