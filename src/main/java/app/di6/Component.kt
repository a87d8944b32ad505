/*
 * Factory.create hands the five given providers to the generated ComponentBuilder, one setter
 * each, and returns what build() makes. The dispatcher provider goes to setLocationDependency and
 * the mapper provider to setGalveNorDependency. build() runs only after all five setters have been
 * called.
 */
package app.di6

import app.config.ConfigProvider
import appcomponent.DispatcherProvider
import appcomponent.MapperProvider
import appcomponent.ReporterProvider
import appcomponent.ServiceProvider
import appcomponent.UseCaseProvider

/**
 * The repositories component: each repository built once over the services, mappers,
 * configuration, location and reporter providers.
 */
interface Component : UseCaseProvider {

    object Factory {
        fun create(
            serviceProvider: ServiceProvider,
            mapperProvider: MapperProvider,
            configProvider: ConfigProvider,
            dispatcherProvider: DispatcherProvider,
            reporterProvider: ReporterProvider,
        ): Component {
            val builder = ComponentBuilder()
            builder.setNetworkDependency(serviceProvider)
            builder.setGalveNorDependency(mapperProvider)
            builder.setSettingsDependency(configProvider)
            builder.setLocationDependency(dispatcherProvider)
            builder.setAnalyticsDependency(reporterProvider)
            return builder.build()
        }
    }
}
