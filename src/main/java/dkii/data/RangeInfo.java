/*
 * Reads a pair of signed 16-bit values from a binary stream, the minimum first and then the
 * maximum.
 */
package dkii.data;

import java.io.DataInputStream;
import java.io.IOException;

public final class RangeInfo {

    public RangeInfo(DataInputStream dataInputStream)
            throws IOException {
        minValue = dataInputStream.readShort();
        maxValue = dataInputStream.readShort();
    }

    public short minValue;
    public short maxValue;
}
