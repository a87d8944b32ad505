/*
 * Holds a table's position in a FlatBuffers buffer and locates its vtable, so subclasses can find
 * where each field sits or learn that it is absent.
 */
package app.flatbuffers.table;

import java.nio.ByteBuffer;

public class FlatBufferTable {
    protected ByteBuffer buffer;
    protected int tableOffset;
    private int vtableLength;
    private int vtableOffset;

    public FlatBufferTable() {
        source.StoreSource.ensureInitialized();
    }

    /**
     * fieldIndex is a byte offset into the vtable; slots past the vtable's recorded length mean
     * the field is absent and give 0.
     */
    protected final int getFieldOffset(int fieldIndex) {
        return (fieldIndex < vtableLength) ? buffer.getShort(fieldIndex + vtableOffset) : 0;
    }

    protected final void initialize(ByteBuffer buffer, int position) {
        this.buffer = buffer;
        if (this.buffer != null) {
            tableOffset = position;
            vtableOffset = tableOffset - this.buffer.getInt(tableOffset);
            vtableLength = buffer.getShort(vtableOffset);

            return;
        }
        position = 0;
        vtableLength = 0;
        tableOffset = 0;
        vtableOffset = position;
    }
}
