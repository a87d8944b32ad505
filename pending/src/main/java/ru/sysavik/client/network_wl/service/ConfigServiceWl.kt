package ru.sysavik.client.network_wl.service

import o.Response
import o.i0.GET

internal interface ConfigServiceWl {

    /**
     * Only the HTTP status is read; the body is discarded.
     */
    @GET("devices/check_version")
    suspend fun checkForUpdates(): Response<Unit>

}
