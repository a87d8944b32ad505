/*
 * Calls the version-check endpoint. Because it returns Response<Unit>, a non-2xx status does not
 * throw, and the caller reads the status code.
 */
package ru.sysavik.client.network.service

import retrofit2.Response
import retrofit2.http.GET

interface ConfigService {

    @GET("/delivery_api/devices/check_version")
    suspend fun checkForUpdates(): Response<Unit>

}
