package app.di7;

import androidx.core.view.h1_2;

/**
 * Collects the modules needed to create the network component. build() fails if any required
 * module was never set.
 */
public final class ComponentBuilder {

    private ClientConfig appModule;

    private appcomponent.ReporterProvider storageModule;

    private app.config.ConfigProvider configurationModule;

    private appcomponent.GsonProvider gsonModule;

    private appcomponent.ContextProvider contextModule;

    private appcomponent.MapperProvider analyticsModule;

    private h1_2 retrofitBuilder;

    private h1_2 serviceRetrofitBuilder;

    ComponentBuilder() {
    }

    public final HttpClientFactory build() {
        // The app module is checked first, before the retrofit holders get their defaults.
        preconditions.AddressMapper.checkBuilderRequirement(ClientConfig.class, appModule);
        // The two retrofit holders are optional and default to fresh instances; no setter exists
        // for them, so they are always created here.
        if (retrofitBuilder == null) {
            retrofitBuilder = new h1_2();
        }
        if (serviceRetrofitBuilder == null) {
            serviceRetrofitBuilder = new h1_2();
        }

        // All remaining modules are required; a missing one fails here rather than later inside a
        // provider.
        preconditions.AddressMapper.checkBuilderRequirement(appcomponent.MapperProvider.class, analyticsModule);
        preconditions.AddressMapper.checkBuilderRequirement(appcomponent.GsonProvider.class, gsonModule);
        preconditions.AddressMapper.checkBuilderRequirement(appcomponent.ContextProvider.class, contextModule);
        preconditions.AddressMapper.checkBuilderRequirement(app.config.ConfigProvider.class, configurationModule);
        preconditions.AddressMapper.checkBuilderRequirement(appcomponent.ReporterProvider.class, storageModule);
        // The argument order must match the ServiceComponentImpl constructor, since several
        // parameters share types.
        return new ServiceComponentImpl(appModule, retrofitBuilder, serviceRetrofitBuilder, analyticsModule, gsonModule,
                contextModule, configurationModule, storageModule);
    }

    public final void setStorageModule(appcomponent.ReporterProvider reporterModule) {
        storageModule = reporterModule;
    }

    public final void setConfigurationModule(app.config.ConfigProvider configModule) {
        configurationModule = configModule;
    }

    public final void setGsonModule(appcomponent.GsonProvider gsonModule) {
        this.gsonModule = gsonModule;
    }

    public final void setContextModule(appcomponent.ContextProvider contextModule) {
        this.contextModule = contextModule;
    }

    public final void setAppModule(ClientConfig clientConfig) {
        this.appModule = clientConfig;
    }

    public final void setAnalyticsModule(appcomponent.MapperProvider analyticsModule) {
        this.analyticsModule = analyticsModule;
    }
}
