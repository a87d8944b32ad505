/*
 * A flag on a pooled object that makes checkNotReleased throw IllegalStateException between
 * setInUse(true) and setInUse(false). FactoryPools sets it on release and clears it on acquire.
 */
package app.pool;

public abstract class ReleaseTracker {
    public abstract void checkNotReleased();

    abstract void setInUse(boolean inUse);

    ReleaseTracker() {
    }

    public static ReleaseTracker create() {
        return new TrackerImpl();
    }

    private static final class TrackerImpl extends ReleaseTracker {
        /**
         * Volatile, so a flag set on one thread is seen by checkNotReleased on another.
         */
        private volatile boolean inUse;

        TrackerImpl() {
        }

        @Override
        public final void checkNotReleased() {
            if (this.inUse) {
                throw new IllegalStateException("Already released");
            }
        }

        @Override
        public final void setInUse(boolean inUse) {
            this.inUse = inUse;
        }
    }
}
