/*
 * Key wrapping one non-null value. equals and hashCode defer to that value, and the digest is fed
 * the value's toString text.
 */
package app.cache.signature;

import store.StoreSource;

import app.imaging.load.Key;

import java.security.MessageDigest;

public final class ObjectSignature implements Key {
    private final Object value;

    public ObjectSignature(Object value2) {
        StoreSource.requireNonNull(value2);
        this.value = value2;
    }

    @Override
    public final void updateDigest(MessageDigest messageDigest) {
        // For a version code of 42 the digest receives the bytes of "42" in Key.CHARSET; two
        // values with the same text but unequal equals give the same digest.
        messageDigest.update(this.value.toString().getBytes(Key.CHARSET));
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof ObjectSignature) {
            return this.value.equals(((ObjectSignature) o).value);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public final String toString() {
        return "ObjectKey{object=" + this.value + '}';
    }
}
