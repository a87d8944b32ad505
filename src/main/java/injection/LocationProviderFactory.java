/*
 * Dagger Factory whose get builds either a location client or a feature toggles repository,
 * depending on kind. Both products take three providers plus a fourth dependency in
 * moduleProvider, which is the LocationModule itself for kind 0 and a provider of
 * PreferenceManager for kind 1. get reads every dependency again and returns a new object on each
 * call, leaving any caching to the caller.
 */
package injection;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.location.LocationRequest;

import app.config.AppConfig;

import app.profile.deps.FeatureDependencies;

import dagger.internal.Factory;

import app.location2.LocationProviderClientImpl;

import javax.inject.Provider;

import location.LocationModule;

import app.preferences.PreferenceManager;

import app.repository.FeatureTogglesRepositoryImpl;

import ru.sysavik.client.network.service.FeatureTogglesService;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.SettingsClient;

/**
 * One class serves two products, chosen by the constructor: kind 0 builds a LocationProviderClientImpl
 * and kind 1 builds a FeatureTogglesRepositoryImpl.
 */
public final class LocationProviderFactory implements Factory {
    private final Provider requestProvider;
    private final Provider clientProvider;
    private final Provider extraProvider;
    /**
     * Typed as Object because it holds a LocationModule for kind 0 and a Provider for kind 1; get
     * casts it by kind.
     */
    private final Object moduleProvider;
    /**
     * Fixed by the constructor used: 0 for the module constructor, 1 for the four-provider one.
     */
    public final int kind;

    public LocationProviderFactory(LocationModule locationModule, Provider requestProvider, Provider clientProvider,
            Provider extraProvider) {
        super();
        kind = 0;
        moduleProvider = locationModule;
        this.requestProvider = requestProvider;
        this.clientProvider = clientProvider;
        this.extraProvider = extraProvider;
    }

    public LocationProviderFactory(Provider requestProvider, Provider clientProvider,
            Provider extraProvider, Provider moduleProvider) {
        super();
        kind = 1;
        this.requestProvider = requestProvider;
        this.clientProvider = clientProvider;
        this.extraProvider = extraProvider;
        this.moduleProvider = moduleProvider;
    }

    @Override
    public final Object get() {
        // Any kind other than 0 falls to the feature toggles branch.
        switch (kind) {
            case 0:
                LocationModule locationModule = (LocationModule) moduleProvider;
                LocationRequest locationRequest = (LocationRequest) requestProvider.get();
                SettingsClient settingsClient = (SettingsClient) clientProvider.get();
                FusedLocationProviderClient locationClient = (FusedLocationProviderClient) extraProvider.get();
                // getClass on a null module throws NullPointerException before anything is built;
                // the three checkNotNullParameter calls then reject null provider results, naming
                // the parameter.
                locationModule.getClass();
                Intrinsics.checkNotNullParameter(locationRequest, "locationRequest");
                Intrinsics.checkNotNullParameter(settingsClient, "settingsClient");
                Intrinsics.checkNotNullParameter(locationClient, "locationClient");
                return new LocationProviderClientImpl(locationRequest, settingsClient, locationClient);
            default:
                // This branch makes no null checks; the four values go to the constructor as the
                // providers return them, cast to FeatureTogglesService, AppConfig,
                // FeatureDependencies and PreferenceManager.
                FeatureTogglesService service = (FeatureTogglesService) requestProvider.get();
                AppConfig config = (AppConfig) clientProvider.get();
                FeatureDependencies dependencies = (FeatureDependencies) extraProvider.get();
                PreferenceManager preferenceManager = (PreferenceManager) ((Provider) moduleProvider).get();
                return new FeatureTogglesRepositoryImpl(service, config, dependencies, preferenceManager);
        }
    }
}
