package app.config

/**
 * Graph part that hands out the app's configuration.
 */
interface ConfigProvider {
    val config: AppConfig
}
