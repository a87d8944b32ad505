package injection;

import appcomponent.ContextProvider;
import app.config.ConfigProvider;
import location.LocationModule;
import app.util2.AddressMapper;

public final class LocationComponentBuilder {
    private LocationModule locationModule;
    private ContextProvider appModule;
    private ConfigProvider networkModule;

    LocationComponentBuilder() {
        super();
    }

    /**
     * Only the location module gets a default when unset. appModule and networkModule are instead
     * passed to requireSet before the component is created.
     */
    public final Component build() {
        if (locationModule == null) {
            locationModule = new LocationModule();
        }

        AddressMapper.requireSet(ContextProvider.class, appModule);
        AddressMapper.requireSet(ConfigProvider.class, networkModule);
        return new LocationComponent(locationModule, appModule);
    }

    public final void setNetworkModule(ConfigProvider networkModule) {
        this.networkModule = networkModule;
    }

    public final void setAppModule(ContextProvider appModule) {
        this.appModule = appModule;
    }

    public final void setLocationModule(LocationModule locationModule) {
        this.locationModule = locationModule;
    }
}
