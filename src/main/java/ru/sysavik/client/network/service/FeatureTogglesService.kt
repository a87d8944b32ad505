/*
 * Fetches the feature toggles for one namespace.
 */
package ru.sysavik.client.network.service

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query
import ru.sysavik.client.network.response.feature_toggles.FeatureTogglesResponse

/**
 * API сервис фича тогглов
 */
interface FeatureTogglesService {

    /**
     * Device id, app version and platform are sent as headers. All are non-null, so every call
     * must supply them along with the namespace query value.
     */
    @GET("/delivery_api/feature_toggle/get_feature")
    suspend fun getFeatureToggles(
        @Header("x-device-id") deviceId: String,
        @Header("x-app-version") versionName: String,
        @Header("x-device-platform") platform: String,
        @Query("namespace") namespace: String
    ): FeatureTogglesResponse

}
