/*
 * Collects the five dependency interfaces through setters and builds a ServiceComponent from them.
 * Setters may run in any order, and a second call to one replaces the earlier value. build checks
 * the fields in a fixed order (service, mapper, config, dispatcher, reporter). The first null
 * makes Dagger's checkBuilderRequirement throw IllegalStateException naming that type. Each build
 * call creates a new ServiceComponent, so repositories cached by one component are never shared
 * with another built from the same builder.
 */
package app.di6;

import app.config.ConfigProvider;

import appcomponent.DispatcherProvider;
import appcomponent.MapperProvider;
import appcomponent.ReporterProvider;
import appcomponent.ServiceProvider;

import dagger.internal.Preconditions;

public final class ComponentBuilder {
    private ServiceProvider networkDependency;
    private MapperProvider galveNorDependency;
    private ConfigProvider settingsDependency;
    private DispatcherProvider locationDependency;
    private ReporterProvider analyticsDependency;

    /**
     * Package-private, so only code in app.di6 can create a builder.
     */
    ComponentBuilder() {}

    public final Component build() {
        Preconditions.checkBuilderRequirement(networkDependency, ServiceProvider.class);
        Preconditions.checkBuilderRequirement(galveNorDependency, MapperProvider.class);
        Preconditions.checkBuilderRequirement(settingsDependency, ConfigProvider.class);
        Preconditions.checkBuilderRequirement(locationDependency, DispatcherProvider.class);
        Preconditions.checkBuilderRequirement(analyticsDependency, ReporterProvider.class);
        return new ServiceComponent(networkDependency, galveNorDependency, settingsDependency, locationDependency, analyticsDependency);
    }

    public final void setSettingsDependency(ConfigProvider configProvider) {
        settingsDependency = configProvider;
    }

    public final void setAnalyticsDependency(ReporterProvider reporterProvider) {
        analyticsDependency = reporterProvider;
    }

    public final void setLocationDependency(DispatcherProvider dispatcherProvider) {
        locationDependency = dispatcherProvider;
    }

    public final void setNetworkDependency(ServiceProvider serviceProvider) {
        networkDependency = serviceProvider;
    }

    public final void setGalveNorDependency(MapperProvider mapperProvider) {
        galveNorDependency = mapperProvider;
    }
}
