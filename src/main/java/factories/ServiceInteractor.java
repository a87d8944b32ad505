/*
 * Builds a new FirebaseTracker on each get() when kind is 1, calling get() once on each typed
 * provider: context, then preference manager, then result callback.
 */
package factories;

import analytics.FirebaseTracker;
import android.content.Context;
import app.callbacks.ResultCallback;
import app.preferences.PreferenceManager;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Switching factory of the cart-items graph: kind picks the tracker get() builds (1 builds
 * FirebaseTracker); any other kind is a wiring fault.
 */
public final class ServiceInteractor implements Factory {
    public final int kind;
    private final Provider<Context> contextProvider;
    private final Provider<PreferenceManager> preferenceManagerProvider;
    /**
     * Typed providers need no casts, yet get() still returns Object because the class implements
     * the raw Factory.
     */
    private final Provider<ResultCallback> resultCallbackProvider;

    public ServiceInteractor(
            Provider<Context> contextProvider,
            Provider<PreferenceManager> preferenceManagerProvider,
            Provider<ResultCallback> resultCallbackProvider,
            int kind) {
        this.contextProvider = contextProvider;
        this.preferenceManagerProvider = preferenceManagerProvider;
        this.resultCallbackProvider = resultCallbackProvider;
        this.kind = kind;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 1:
                return new FirebaseTracker(
                        contextProvider.get(),
                        preferenceManagerProvider.get(),
                        resultCallbackProvider.get());
            default:
                // Any kind but 1 throws AssertionError, and no provider is called in that case.
                throw new AssertionError(kind);
        }
    }
}
