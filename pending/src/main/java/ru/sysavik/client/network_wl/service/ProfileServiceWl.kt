/*
 * Declares the Retrofit profile endpoints: fetch by phone number, register, update and change
 * notification settings. Each returns the full ProfileResponse, so the caller gets the current
 * profile back.
 */
package ru.sysavik.client.network_wl.service

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import ru.sysavik.client.network_wl.request.ProfileRequest
import ru.sysavik.client.network_wl.request.SettingNotificationsRequest
import ru.sysavik.client.network_wl.response.profile.ProfileResponse

internal interface ProfileServiceWl {

    @GET("auth_client/magniter/{phoneNumber}")
    suspend fun getProfile(@Path(value = "phoneNumber") phoneNumber: String): ProfileResponse

    @POST("auth_client/magniter")
    suspend fun registerProfile(@Body profileRequest: ProfileRequest): ProfileResponse

    /**
     * Shares the verb, path and body type with registerProfile, so the two send identical
     * requests.
     */
    @POST("auth_client/magniter")
    suspend fun updateProfile(@Body profileRequest: ProfileRequest): ProfileResponse

    /**
     * The returned profile carries the new isSmsChecked, isPushChecked and isEmailChecked values.
     */
    @PATCH("auth_client/magniter/{id}/settings/notifications")
    suspend fun updateSettingNotifications(
        @Path(value = "id") id: String,
        @Body request: SettingNotificationsRequest,
    ): ProfileResponse

}
