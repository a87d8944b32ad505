package injection;

import app.service.k_2;

import com.google.android.gms.location.LocationRequest;

import app.config.AppConfig;

import app.profile.deps.FeatureDependencies;

import app.address.analytics.ProvisionFactory;

import app.location2.LocationProviderImpl;

import location.LocationModule;

import preferences.PreferenceManager;

import app.repository.FeatureTogglesRepositoryImpl;

import ru.sysavik.client.network.service.FeatureTogglesService;

import y6.e_2;

/**
 * One class serves two products, chosen by the constructor: kind 0 builds a LocationProviderImpl
 * and kind 1 builds a FeatureTogglesRepositoryImpl.
 */
public final class LocationProviderFactory implements ProvisionFactory {
    private final lc.a_2 requestProvider;
    private final lc.a_2 clientProvider;
    private final lc.a_2 extraProvider;
    /**
     * Holds the LocationModule itself for kind 0 and a provider for kind 1, which is why it is
     * typed Object.
     */
    private final Object moduleProvider;
    public final int kind;

    public LocationProviderFactory(LocationModule locationModule, lc.a_2 requestProvider, lc.a_2 clientProvider,
            lc.a_2 extraProvider) {
        super();
        kind = 0;
        moduleProvider = locationModule;
        this.requestProvider = requestProvider;
        this.clientProvider = clientProvider;
        this.extraProvider = extraProvider;
    }

    public LocationProviderFactory(lc.a_2 requestProvider, lc.a_2 clientProvider,
            lc.a_2 extraProvider, lc.a_2 moduleProvider) {
        super();
        kind = 1;
        this.requestProvider = requestProvider;
        this.clientProvider = clientProvider;
        this.extraProvider = extraProvider;
        this.moduleProvider = moduleProvider;
    }

    @Override
    public final Object get() {
        // Any kind other than 0 takes the feature-toggle branch. Each provider must yield the type
        // cast here, or get throws ClassCastException.
        switch (kind) {
            case 0:
                LocationModule locationModule = (LocationModule) moduleProvider;
                LocationRequest locationRequest = (LocationRequest) requestProvider.get();
                e_2 settingsClient = (e_2) clientProvider.get();
                y6.a_2 locationClient = (y6.a_2) extraProvider.get();
                // Dereferences the module, so a null module fails with NullPointerException before
                // any result is built.
                locationModule.getClass();
                k_2.g(locationRequest, "locationRequest");
                k_2.g(settingsClient, "settingsClient");
                k_2.g(locationClient, "locationClient");
                return new LocationProviderImpl(locationRequest, settingsClient, locationClient);
            default:
                FeatureTogglesService service = (FeatureTogglesService) requestProvider.get();
                AppConfig config = (AppConfig) clientProvider.get();
                FeatureDependencies dependencies = (FeatureDependencies) extraProvider.get();
                PreferenceManager preferenceManager = (PreferenceManager) ((lc.a_2) moduleProvider).get();
                return new FeatureTogglesRepositoryImpl(service, config, dependencies, preferenceManager);
        }
    }
}
