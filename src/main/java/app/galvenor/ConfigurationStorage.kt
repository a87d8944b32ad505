/*
 * Saves a configuration and reads one back; get returns a non-null value.
 */
package app.galvenor

import cloud.galvenor.mobile_sdk.models.Configuration

interface ConfigurationStorage {
    fun save(configuration: Configuration)

    fun get():Configuration
}
