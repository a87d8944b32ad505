/*
 * Names a typed setting by a non-empty string key with an optional default, and feeds the key and
 * a value into a cache digest through a pluggable updater. Equality and hashing use the key alone,
 * so two options with the same key but different defaults count as the same map entry. Options
 * built with withDefault or named add nothing to the digest.
 */
package app.imaging.load;

import android.text.TextUtils;

import java.security.MessageDigest;

public final class Option<T> {

    private static final CacheKeyUpdater<Object> EMPTY_UPDATER = new CacheKeyUpdater<Object>() {
        @Override
        public final void update(byte[] keyBytes, Object value, MessageDigest messageDigest) {
        }
    };

    private final T defaultValue;

    private final CacheKeyUpdater<T> cacheKeyUpdater;

    private final String key;

    /**
     * Filled lazily from the key on the first digest; volatile so other threads see the encoded
     * bytes, and a race only repeats the same encoding.
     */
    private volatile byte[] keyBytes;

    public interface CacheKeyUpdater<T> {
        void update(byte[] keyBytes, T value, MessageDigest messageDigest);
    }

    private Option(String key, T defaultValue, CacheKeyUpdater<T> cacheKeyUpdater) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        this.key = key;
        this.defaultValue = defaultValue;
        this.cacheKeyUpdater = cacheKeyUpdater;
    }

    public static Option withDefault(Object defaultValue, String key) {
        return new Option(key, defaultValue, EMPTY_UPDATER);
    }

    public static <T> Option<T> named(String key) {
        // Reuses the shared no-op updater through an unchecked cast and leaves the default null.
        return new Option<>(key, null, (CacheKeyUpdater<T>) (CacheKeyUpdater<?>) EMPTY_UPDATER);
    }

    /**
     * The constructor is private, so this is the only way to attach an updater that actually
     * writes to the digest.
     */
    public static Option withUpdater(String key, Number defaultValue, CacheKeyUpdater cacheKeyUpdater) {
        return new Option(key, defaultValue, cacheKeyUpdater);
    }

    public final T getDefaultValue() {
        return this.defaultValue;
    }

    public final void updateDigest(T value, MessageDigest messageDigest) {
        CacheKeyUpdater<T> cacheKeyUpdater = this.cacheKeyUpdater;
        if (this.keyBytes == null) {
            this.keyBytes = this.key.getBytes(Key.CHARSET);
        }
        cacheKeyUpdater.update(this.keyBytes, value, messageDigest);
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof Option) {
            return this.key.equals(((Option) o).key);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.key.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder builder = android.support.v4.media.b_2.c("Option{key='");
        builder.append(this.key);
        builder.append('\'');
        builder.append('}');
        return builder.toString();
    }
}
