/*
 * Declares ApiClient as a StorageProvider and builds one through Builder.create, which gives the
 * context provider as a module and the config provider as a dependency to a ComponentBuilder.
 */
package app.client

import app.config.ConfigProvider
import appcomponent.ContextProvider
import appcomponent.StorageProvider

/**
 * Фабрика для создания [ApiClient]
 */
interface ApiClient : StorageProvider {
    class Builder private constructor() {
        companion object {
            fun create(
                contextProvider: ContextProvider,
                configProvider: ConfigProvider,
            ): ApiClient {
                val builder = ComponentBuilder()
                builder.setModule(contextProvider)
                builder.setDependency(configProvider)
                return builder.build()
            }
        }
    }
}
