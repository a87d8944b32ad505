/*
 * Pools that hand back released instances and create new ones with a Factory when none are
 * available. SimplePool wraps a g_2 built with the requested size. Its b() takes an instance from
 * g_2 and, if that yields null, creates one. Its a() resets an instance and returns it to g_2. For
 * Releasable objects, the usage tracker is flagged on release and cleared on acquire, so
 * checkNotReleased throws while an object sits in the pool.
 */
package app.pool;

import android.support.v4.media.b_2;
import android.util.Log;

import androidx.core.util.e_2;
import androidx.core.util.g_2;

import java.util.List;

public final class FactoryPools {
    // Leaves released objects as they are.
    private static final Resetter<Object> NO_OP_RESETTER = new Resetter<Object>() {
        @Override
        public final void reset(Object obj) {
        }
    };

    public interface Factory<T> {
        T create();
    }

    public interface Releasable {
        ReleaseTracker getUsageTracker();
    }

    public interface Resetter<T> {
        void reset(T t);
    }

    private static final class SimplePool<T> implements e_2<T> {
        private final e_2<T> pool;
        private final Factory<T> factory;
        private final Resetter<T> resetter;

        SimplePool(g_2<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public final T b() {
            T t = this.pool.b();
            if (t == null) {
                t = this.factory.create();
                // Level 2 is Log.VERBOSE, so the creation message is only built when verbose
                // logging is enabled for this tag.
                if (Log.isLoggable("FactoryPools", 2)) {
                    StringBuilder builder = b_2.c("Created new ");
                    builder.append(t.getClass());
                    Log.v("FactoryPools", builder.toString());
                }
            }
            if (t instanceof Releasable) {
                ((Releasable) t).getUsageTracker().setInUse(false);
            }
            return t;
        }

        @Override
        public final boolean a(T t) {
            if (t instanceof Releasable) {
                ((Releasable) t).getUsageTracker().setInUse(true);
            }
            // The reset runs before the object goes back, so a pooled list is already empty when
            // b() hands it out again. The result of g_2's a() is returned unchanged.
            this.resetter.reset(t);
            return this.pool.a(t);
        }
    }

    public static <T extends Releasable> e_2<T> create(int size, Factory<T> factory) {
        // NO_OP_RESETTER leaves the object's contents as they were when it was released.
        return new SimplePool(new g_2(size), factory, NO_OP_RESETTER);
    }

    public static <T> e_2<List<T>> createList() {
        return new SimplePool(new g_2(20), new ArrayListFactory(), new ListResetter());
    }
}
