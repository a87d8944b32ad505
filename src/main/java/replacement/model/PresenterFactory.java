package replacement.model;

import analytics.api.MapScreenEvents;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.preferences.PreferenceManager;
import app.viewmodel.AssistedFactory;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import javax.inject.Provider;

/**
 * Assisted factory that builds the app-review view model from the analytics events and the
 * preferences.
 */
public final class PresenterFactory implements AssistedFactory {

    private final Provider<MapScreenEvents> analyticsProvider;
    private final Provider<PreferenceManager> preferenceManagerProvider;

    /**
     * Package-private, so code outside the package gets instances through createProvider.
     */
    PresenterFactory(Provider<MapScreenEvents> analyticsProvider, Provider<PreferenceManager> preferenceManagerProvider) {
        this.analyticsProvider = analyticsProvider;
        this.preferenceManagerProvider = preferenceManagerProvider;
    }

    public static Factory createProvider(Provider<MapScreenEvents> analyticsProvider, Provider<PreferenceManager> preferenceManagerProvider) {
        return InstanceFactory.create(new PresenterFactory(analyticsProvider, preferenceManagerProvider));
    }

    @Override
    public ViewModel create(SavedStateHandle handle) {
        // A new view model for each handle, from the current analytics and preferences.
        return new ReplacementViewModel(handle, analyticsProvider.get(), preferenceManagerProvider.get());
    }
}
