/*
 * Reads a FlatBuffers root table from a little-endian buffer and exposes its first field as an int
 * and its second field as a vector of offsets to nested tables. An absent field reads as zero, or
 * leaves the visitor untouched.
 */
package app.flatbuffers.table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class FlatBufferRootTable extends FlatBufferTable {

    public static FlatBufferRootTable fromBuffer(ByteBuffer buffer) {
        FlatBufferRootTable rootTable = new FlatBufferRootTable();
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // The root offset is relative to the buffer's current position: position 0 holding 16 puts
        // the table at byte 16.
        int rootTableOffset = buffer.getInt(buffer.position());
        rootTable.initialize(buffer, buffer.position() + rootTableOffset);

        return rootTable;
    }

    public final int getElementCount() {
        int count = 0;
        int countFieldOffset = getFieldOffset(6);
        if (countFieldOffset != 0) {
            int startPos = countFieldOffset + tableOffset;
            int vectorOffset = buffer.getInt(startPos) + startPos;
            count = buffer.getInt(vectorOffset);
        }

        return count;
    }

    public final void visitElement(FlatBufferEntry visitor, int index) {
        int initialOffset = getFieldOffset(6);
        if (initialOffset != 0) {
            int startPos = initialOffset + tableOffset;
            int vectorOffset = buffer.getInt(startPos) + startPos;
            // Elements start after the vector's length prefix
            int finalOffset = vectorOffset + 4 + index * 4;

            // Each slot holds an offset, relative to the slot itself, to the element's table;
            // index must stay below getElementCount().
            int finalOffsetValue = finalOffset + buffer.getInt(finalOffset);
            visitor.initialize(buffer, finalOffsetValue);
        }
    }

    public final int getValue() {
        int value = 0;
        int valueFieldOffset = getFieldOffset(4);
        if (valueFieldOffset != 0) {
            value = buffer.getInt(tableOffset + valueFieldOffset);
        }

        return value;
    }
}
