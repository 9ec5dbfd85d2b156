/*
 * Reads one fixed-size table entry from a binary layout into the inherited type, offset, address
 * and size fields. Each value is read with the layout's byte order through one reused 8-byte
 * buffer.
 */
package binary.records;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class RecordHeader extends RecordBase {
    // Reads the fixed-size table entry at the given index.
    public RecordHeader(RecordReader recordReader, RecordLayout recordLayout, long index) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(recordLayout.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        // Example: tableOffset 64, entrySize 64 and index 2 give entryStart 192. The reads then
        // take type at 192, offset at 200, address at 208 and size at 232.
        long entryStart = recordLayout.tableOffset + (recordLayout.entrySize * index);
        this.type = recordReader.readInt(buffer, entryStart);
        this.offset = recordReader.readLong(buffer, 8 + entryStart);
        this.address = recordReader.readLong(buffer, 16 + entryStart);
        this.size = recordReader.readLong(buffer, entryStart + 40);
    }
}
