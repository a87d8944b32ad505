package app.chat.service

import com.calvizo.chat.domain.entity.configuration.NetworkResultConfiguration

/**
 * Supplies [NetworkResultConfiguration].
 */
interface NetworkResultConfigurationProvider {
    /**
     * Returns the network result configuration.
     */
    fun getNetworkResultConfiguration(): NetworkResultConfiguration
}
