package platform;

import android.content.Context;
import android.content.SharedPreferences;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Switching factory of the resolver graph: kind 4 opens the app's private "onboarding"
 * preferences; any other kind is a wiring fault.
 */
public final class SharedPreferencesFactory implements Factory<SharedPreferences> {
    private final Provider<Context> contextProvider;
    private final int kind;

    public SharedPreferencesFactory(Provider<Context> contextProvider, int kind) {
        this.contextProvider = contextProvider;
        this.kind = kind;
    }

    @Override
    public SharedPreferences get() {
        if (kind != 4) throw new AssertionError(kind);
        return contextProvider.get().getSharedPreferences("onboarding", Context.MODE_PRIVATE);
    }
}
