package storage;

import android.content.SharedPreferences;
import app.onboarding.OnBoardingStorage;
import app.onboarding.SharedPreferencesOnBoardingStorage;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Switching factory of the resolver graph: kind 3 builds the onboarding storage on the given
 * preferences; any other kind is a wiring fault.
 */
public final class OnBoardingStorageFactory implements Factory<OnBoardingStorage> {
    private final Provider<SharedPreferences> sharedPreferencesProvider;
    private final int kind;

    public OnBoardingStorageFactory(Provider<SharedPreferences> sharedPreferencesProvider, int kind) {
        this.sharedPreferencesProvider = sharedPreferencesProvider;
        this.kind = kind;
    }

    @Override
    public OnBoardingStorage get() {
        if (kind != 3) throw new AssertionError(kind);
        return new SharedPreferencesOnBoardingStorage(sharedPreferencesProvider.get());
    }
}
