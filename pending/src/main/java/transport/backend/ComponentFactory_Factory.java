/*
 * Injection factory that builds a new ComponentFactory on each get call, taking the context, wall
 * clock and monotonic clock from their providers at that moment.
 */
package transport.backend;

import android.content.Context;

import clock.Clock;
import clock.MonotonicClockProvider;
import clock.WallClockProvider;
import factory.ContextFactory;
import factory.Factory;
import inject.Provider;

public final class ComponentFactory_Factory implements Factory {
    private final Provider<Context> contextProvider;
    private final Provider<Clock> monotonicClockProvider;
    private final Provider<Clock> wallClockProvider;

    public ComponentFactory_Factory(ContextFactory contextFactory, WallClockProvider wallClockProvider, MonotonicClockProvider monotonicClockProvider) {
        this.contextProvider = contextFactory;
        this.wallClockProvider = wallClockProvider;
        this.monotonicClockProvider = monotonicClockProvider;
    }

    @Override
    public final Object get() {
        // Arguments must follow the ComponentFactory constructor, which takes the wall clock
        // before the monotonic clock. Both are Clock, so swapping them would still compile.
        return new ComponentFactory(this.contextProvider.get(), this.wallClockProvider.get(), this.monotonicClockProvider.get());
    }
}
