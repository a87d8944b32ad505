/*
 * Fetches the network result configuration from ConfigurationApi using the stored visitor token,
 * and returns it unwrapped through StoreSource.
 */
package app.chat

import app.chat.api.ConfigurationApi
import app.chat.config.ApiConfig
import app.chat.service.NetworkResultConfigurationProvider
import app.util.StoreSource
import com.calvizo.chat.domain.entity.configuration.NetworkResultConfiguration

class ConfigurationRepository(private val configurationApi: ConfigurationApi) :
    NetworkResultConfigurationProvider {
    override fun getNetworkResultConfiguration(): NetworkResultConfiguration {
        // The !! throws when no visitor token is stored, so call this only after one is set.
        val apiKey = ApiConfig.getVisitorToken()!!
        return StoreSource.unwrap(configurationApi.fetchConfiguration(apiKey))
    }
}
