/*
 * Reads 23 big-endian shorts from a stream into a 24-slot array.
 */
package dkii.data;

import java.io.DataInputStream;
import java.io.IOException;

public final class ValueTable {

    public ValueTable(DataInputStream datainputstream)
            throws IOException {
        values = new short[24];
        // Slot 0 is never read and stays zero, so indices 1 through 23 hold the stream values in
        // order.
        for (int i = 1; i < 24; i++) {
            values[i] = datainputstream.readShort();

        }

    }

    public short[] values;
}
