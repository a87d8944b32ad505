/*
 * Collects the modules for LocationComponent through setters and creates it in build. Setters may
 * be called in any order and more than once; the last value set is used. Only locationModule and
 * appModule reach the component.
 */
package injection;

import appcomponent.ContextProvider;
import app.config.ConfigProvider;
import location.LocationModule;
import dagger.internal.Preconditions;

public final class LocationComponentBuilder {
    /**
     * Stays null until setLocationModule or build; build then fills in a new LocationModule.
     */
    private LocationModule locationModule;
    private ContextProvider appModule;
    /**
     * build throws when this is unset, even though it is not passed to the component.
     */
    private ConfigProvider networkModule;

    LocationComponentBuilder() {
        super();
    }

    /**
     * Only the location module gets a default when unset. appModule and networkModule are instead
     * passed to checkBuilderRequirement before the component is created.
     */
    public final Component build() {
        if (locationModule == null) {
            locationModule = new LocationModule();
        }

        Preconditions.checkBuilderRequirement(appModule, ContextProvider.class);
        Preconditions.checkBuilderRequirement(networkModule, ConfigProvider.class);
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
