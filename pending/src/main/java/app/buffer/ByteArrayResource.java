/*
 * Wraps a byte array as an engine Resource after passing it to StoreSource.checkNotNull. get hands
 * back that same array, getSize is its length in bytes (a 512-byte array reports 512), and recycle
 * does nothing.
 */
package app.buffer;

import app.store.StoreSource;

import engine.Resource;

public final class ByteArrayResource implements Resource<byte[]> {
    private final byte[] data;

    @Override // engine.Resource
    public final void recycle() {
    }

    public ByteArrayResource(byte[] bytes) {
        StoreSource.checkNotNull(bytes);
        this.data = bytes;
    }

    @Override // engine.Resource
    public final Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @Override // engine.Resource
    public final int getSize() {
        return this.data.length;
    }

    @Override // engine.Resource
    public final byte[] get() {
        return this.data;
    }
}
