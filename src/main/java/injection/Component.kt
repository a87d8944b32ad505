/*
 * Builds the Component, which also serves as a DispatcherProvider, by giving a
 * LocationComponentBuilder the context provider, the config provider and a LocationModule. Each
 * init call creates a new builder and a new module.
 */
package injection

import app.config.ConfigProvider
import appcomponent.ContextProvider
import appcomponent.DispatcherProvider
import location.LocationModule

internal interface Component : DispatcherProvider {

    object Initializer {
        @JvmStatic
        fun init(
            contextProvider: ContextProvider,
            configProvider: ConfigProvider
        ): Component {
            val componentModule = LocationModule()
            val builder = LocationComponentBuilder()
            builder.setAppModule(contextProvider)
            builder.setNetworkModule(configProvider)
            builder.setLocationModule(componentModule)
            return builder.build()
        }
    }
}
