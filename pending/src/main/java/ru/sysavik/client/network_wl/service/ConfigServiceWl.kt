/*
 * Version check where callers read only the HTTP status.
 */
package ru.sysavik.client.network_wl.service

import retrofit2.Response
import retrofit2.http.GET
internal interface ConfigServiceWl {

    @GET("devices/check_version")
    suspend fun checkForUpdates(): Response<Unit>

}
