/*
 * Maps Option keys to chosen values and acts as a cache key: the digest covers each explicitly set
 * option in the map's iteration order. Unset options fall back to their defaults on read and leave
 * the digest untouched.
 */
package app.imaging.load;

import java.security.MessageDigest;

import maps.ArrayMap;

public final class Options implements Key {

    private final ArrayMap values = new ArrayMap<>();

    @Override
    public final void updateDigest(MessageDigest messageDigest) {
        for (int i = 0; i < this.values.size(); i++) {
            Option option = (Option) this.values.keyAt(i);
            Object value = this.values.valueAt(i);
            option.updateDigest(value, messageDigest);
        }
    }

    public final <T> T get(Option<T> option) {
        // containsKey is checked first, so an option explicitly set to null returns null rather
        // than its default.
        return this.values.containsKey(option) ? (T) this.values.getOrDefault(option, null) : option.getDefaultValue();
    }

    public final void putAll(Options options) {
        // Entries from the other Options overwrite entries here that have an equal key.
        this.values.putAll(options.values);
    }

    public final void set(Option option, Object value) {
        this.values.put(option, value);
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof Options) {
            return this.values.equals(((Options) o).values);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.values.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder builder = android.support.v4.media.b_2.c("Options{values=");
        builder.append(this.values);
        builder.append('}');
        return builder.toString();
    }
}
