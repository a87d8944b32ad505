/*
 * Builds a SplashResolverViewModel from a SavedStateHandle and five injected dependencies. Each
 * dependency is drawn from its own Provider when a view model is created, not when the factory is
 * built. Each field's type parameter, not its name, shows what that provider supplies.
 */
package app.di.factory;

import androidx.lifecycle.SavedStateHandle;

import analytics.api.MapScreenEvents;

import javax.inject.Provider;

import repository2.AppUpdateRepository;
import repository2.FeatureToggleRepository;
import repository2.ProfileRepository;
import repository2.ToggleRepository;

public final class ViewModelDependencyFactory {

    private final Provider<AppUpdateRepository> clientProvider;

    private final Provider<MapScreenEvents> settingsProvider;

    private final Provider<FeatureToggleRepository> sourceProvider;

    private final Provider<ToggleRepository> schedulerProvider;

    private final Provider<ProfileRepository> storeProvider;

    /**
     * The providers are stored without checks; a null one fails only when createViewModel calls
     * it.
     */
    public ViewModelDependencyFactory(Provider<AppUpdateRepository> clientProvider,
                                      Provider<MapScreenEvents> settingsProvider,
                                      Provider<FeatureToggleRepository> sourceProvider,
                                      Provider<ToggleRepository> schedulerProvider,
                                      Provider<ProfileRepository> storeProvider) {
        this.clientProvider = clientProvider;
        this.settingsProvider = settingsProvider;
        this.sourceProvider = sourceProvider;
        this.schedulerProvider = schedulerProvider;
        this.storeProvider = storeProvider;
    }

    /**
     * Each call reads all five providers in the order they are passed to the view model's
     * constructor, so a provider that throws stops creation before the view model exists.
     */
    public final SplashResolverViewModel createViewModel(SavedStateHandle handle) {
        AppUpdateRepository appUpdateRepository = this.clientProvider.get();
        MapScreenEvents settings = this.settingsProvider.get();
        FeatureToggleRepository featureToggleRepository = this.sourceProvider.get();
        ToggleRepository toggleRepository = this.schedulerProvider.get();
        ProfileRepository profileRepository = this.storeProvider.get();
        return new SplashResolverViewModel(handle, appUpdateRepository, settings, featureToggleRepository, toggleRepository, profileRepository);
    }
}
