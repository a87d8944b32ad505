/*
 * Hands out the location module's objects by kind, calling the matching provide method on every
 * get(). An unknown kind fails with an AssertionError, and Preconditions.checkNotNullFromProvides
 * rejects a null result with an exception.
 */
package providers;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import location.LocationModule;

/**
 * Serves the LocationModule's bindings by kind: 1 the LocationRequest, 2 the SettingsClient and
 * 3 the FusedLocationProviderClient, the two clients from the context provider.
 */
public final class ModuleFactory implements Factory {
    private final int kind;
    private final LocationModule module;
    private final Provider<Context> contextProvider;

    /**
     * Suits kind 1 only, which needs no context; kinds 2 and 3 call contextProvider.get().
     */
    public ModuleFactory(int kind, LocationModule module) {
        this(kind, module, null);
    }

    public ModuleFactory(int kind, LocationModule module, Provider<Context> contextProvider) {
        this.kind = kind;
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        // Nothing is cached: each get() calls the module again.
        switch (kind) {
            case 1:
                return Preconditions.checkNotNullFromProvides(module.provideLocationRequest());
            case 2:
                return Preconditions.checkNotNullFromProvides(module.provideSettingsClient(contextProvider.get()));
            case 3:
                return Preconditions.checkNotNullFromProvides(module.provideLocationClient(contextProvider.get()));
            default:
                throw new AssertionError(kind);
        }
    }
}
