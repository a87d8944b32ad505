/*
 * Exposes an AppConfig as a ConfigProvider. The Factory builds the config from the chosen mobile
 * services environment and the deeplink host, then wraps it through a ModuleSubcomponentBuilder.
 */
package app.di4

import app.config.AppConfig
import app.config.ConfigProvider

interface EnvironmentComponent: ConfigProvider {
    interface Builder {
        fun withCache(cacheReference: AppConfig): Builder

        fun build(): EnvironmentComponent
    }

    object Factory {
        fun create(environment: AppConfig.MobileServices, deeplinkHost: String): EnvironmentComponent {

            val envConfig = AppConfig(environment, deeplinkHost)

            val builder = ModuleSubcomponentBuilder()

            builder.withCache(envConfig)

            return builder.build()
        }

    }
}
