package app.di7

import app.config.ConfigProvider
import appcomponent.ContextProvider
import appcomponent.GsonProvider
import appcomponent.MapperProvider
import appcomponent.ReporterProvider
import appcomponent.ServiceProvider

/**
 * The network component: the Retrofit services, the network manager and the geo search client,
 * built over the context, Gson, configuration, reporter and mapper providers.
 */
interface HttpClientFactory : ServiceProvider {

    object Factory {
        /**
         * The mapper provider's preferenceManager is the PreferenceManager the interceptors read; the
         * reporter's Selector feeds the HTTP exception factory.
         */
        fun create(
            contextProvider: ContextProvider,
            gsonProvider: GsonProvider,
            configProvider: ConfigProvider,
            reporterProvider: ReporterProvider,
            mapperProvider: MapperProvider,
        ): HttpClientFactory {
            val builder = ComponentBuilder()
            builder.setAppModule(ClientConfig())
            builder.setContextModule(contextProvider)
            builder.setGsonModule(gsonProvider)
            builder.setConfigurationModule(configProvider)
            builder.setStorageModule(reporterProvider)
            builder.setAnalyticsModule(mapperProvider)
            return builder.build()
        }
    }
}
