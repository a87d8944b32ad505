/*
 * Lets Glide reread a ByteBuffer by moving its position back to 0 and returning the same buffer.
 * Factory builds one rewinder per buffer and reports ByteBuffer as its data class, and cleanup
 * does nothing.
 */
package app.buffer;

import com.bumptech.glide.load.data.DataRewinder;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ByteBufferRewinder implements DataRewinder {
    private final ByteBuffer buffer;

    public static final class Factory implements DataRewinder.Factory<ByteBuffer> {
        @Override // com.bumptech.glide.load.data.DataRewinder.Factory
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }

        @Override // com.bumptech.glide.load.data.DataRewinder.Factory
        public DataRewinder build(ByteBuffer byteBuffer) {
            return new ByteBufferRewinder(byteBuffer);
        }
    }

    @Override // com.bumptech.glide.load.data.DataRewinder
    public final void cleanup() {
    }

    /**
     * Only the position is reset and the limit is left untouched, so reading resumes from byte 0.
     * The cast binds the call to Buffer.position(int), which exists on every runtime.
     */
    @Override // com.bumptech.glide.load.data.DataRewinder
    public final Object rewindAndGet() throws IOException {
        ((Buffer) this.buffer).position(0);
        return this.buffer;
    }

    public ByteBufferRewinder(ByteBuffer byteBuffer) {
        this.buffer = byteBuffer;
    }
}
