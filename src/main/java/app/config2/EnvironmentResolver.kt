/*
 * Maps the configured environment name onto an ApiEnvironment and exposes it through
 * EnvironmentProvider. The mapping is worked out again on every read of environment, so a changed
 * settings.environmentName shows up at the next access.
 */
package app.config2

import app.config.AppConfig
import app.environment.ApiEnvironment
import app.environment.EnvironmentProvider

class EnvironmentResolver(private val settings: AppConfig) : EnvironmentProvider {

    override val environment: ApiEnvironment
        get() = when (settings.environmentName) {
            AppConfig.Environment.PROD.value -> ApiEnvironment.PROD
            AppConfig.Environment.STAGE.value -> ApiEnvironment.STAGE
            AppConfig.Environment.STAGE_TWO.value -> ApiEnvironment.STAGE_TWO
            AppConfig.Environment.TEST2.value -> ApiEnvironment.TEST2
            AppConfig.Environment.TEST4.value -> ApiEnvironment.TEST4
            AppConfig.Environment.TEST5.value -> ApiEnvironment.TEST5
            AppConfig.Environment.TEST6.value -> ApiEnvironment.TEST6
            AppConfig.Environment.TEST8.value -> ApiEnvironment.TEST8
            AppConfig.Environment.TEST10.value -> ApiEnvironment.TEST10
            AppConfig.Environment.BSL.value -> ApiEnvironment.BSL
            AppConfig.Environment.LENVENDO.value -> ApiEnvironment.LENVENDO
            else -> ApiEnvironment.PROD
        }
}
