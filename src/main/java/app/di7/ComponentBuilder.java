/*
 * Collects the modules a network component needs through setters, then build() validates them and
 * creates a new ServiceComponentImpl. Setters can run in any order and more than once, the last
 * value wins, and null is accepted until build() rejects it.
 */
package app.di7;

import dagger.internal.Preconditions;

public final class ComponentBuilder {

    private ClientConfig appModule;

    private appcomponent.ReporterProvider storageModule;

    private app.config.ConfigProvider configurationModule;

    private appcomponent.GsonProvider gsonModule;

    private appcomponent.ContextProvider contextModule;

    private appcomponent.MapperProvider analyticsModule;

    private NetworkModule retrofitBuilder;

    /**
     * Package-private, so only code in app.di7 can create a builder.
     */
    ComponentBuilder() {
    }

    public final HttpClientFactory build() {
        // The app module is checked first, before the retrofit holder gets its default.
        Preconditions.checkBuilderRequirement(appModule, ClientConfig.class);
        // The retrofit holder is optional and defaults to a fresh instance; no setter exists
        // for it, so it is always created here.
        if (retrofitBuilder == null) {
            retrofitBuilder = new NetworkModule();
        }

        // The remaining checks run in this order; the first null module stops build() with
        // Dagger's IllegalStateException naming that class, before any component exists.
        Preconditions.checkBuilderRequirement(analyticsModule, appcomponent.MapperProvider.class);
        Preconditions.checkBuilderRequirement(gsonModule, appcomponent.GsonProvider.class);
        Preconditions.checkBuilderRequirement(contextModule, appcomponent.ContextProvider.class);
        Preconditions.checkBuilderRequirement(configurationModule, app.config.ConfigProvider.class);
        Preconditions.checkBuilderRequirement(storageModule, appcomponent.ReporterProvider.class);
        // Each call makes a new component with its own cached singletons; a repeated build() on
        // this builder reuses the network module created the first time.
        return new ServiceComponentImpl(appModule, retrofitBuilder, analyticsModule, gsonModule,
                contextModule, configurationModule, storageModule);
    }

    /**
     * The reporter module set here becomes the component's crypto provider.
     */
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
