/*
 * Provides a null-tolerant equality test and a builder that formats an object as its simple class
 * name followed by name=value pairs in braces.
 */
package app.playservices;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.ArrayList;

public final class Objects {
    public static boolean equal(Object a, Object b) {
        // Two nulls are equal through ==. A null first argument with a non-null second gives false
        // without calling equals.
        return a == b || (a != null && a.equals(b));
    }

    public static ToStringHelper toStringHelper(Object instance) {
        return new ToStringHelper(instance);
    }

    public static final class ToStringHelper {
        private final Object instance;
        private final ArrayList values;

        ToStringHelper(Object instance) {
            Preconditions.checkNotNull(instance);
            this.instance = instance;
            this.values = new ArrayList();
        }

        @CanIgnoreReturnValue
        public final void add(Object value, String name) {
            // Pairs keep insertion order, and a null value prints as null. For example, on a
            // Point, add(3, "x") then add(null, "y") makes toString give Point{x=3, y=null}.
            this.values.add(name + "=" + value);
        }

        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder(100);
            sb.append(this.instance.getClass().getSimpleName());
            sb.append('{');
            int size = this.values.size();
            for (int i = 0; i < size; i++) {
                sb.append((String) this.values.get(i));
                if (i < size - 1) {
                    sb.append(", ");
                }
            }
            return sb.append('}').toString();
        }
    }
}
