/*
 * Declares the profile endpoints under delivery_api/auth_client: sign-out, reading and patching
 * the profile, loyalty data and balance, notification settings and registration. The calls with no
 * return type discard any reply body, so a caller learns of failure only through a thrown
 * exception.
 */
package ru.sysavik.client.network.service

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Query
import ru.sysavik.client.network.request.BirthdayRequest
import ru.sysavik.client.network.request.NotificationSettingsRequest
import ru.sysavik.client.network.request.ProfileRequest
import ru.sysavik.client.network.request.registration.RegistrationProfileRequest
import ru.sysavik.client.network.response.BaseDataResponse
import ru.sysavik.client.network.response.authorization.BalanceResponse
import ru.sysavik.client.network.response.authorization.LoyaltyProfileResponse
import ru.sysavik.client.network.response.authorization.ProfileResponse
import ru.sysavik.client.network.response.authorization.RegistrationProfileResponse

interface ProfileService {

    /**
     * Sends no body and no parameters.
     */
    @POST("/delivery_api/auth_client/logout")
    suspend fun logout()

    /**
     * saveProfile and saveBirthdayToProfile both PATCH this path with different bodies, so a
     * birthday change is sent as its own partial update.
     */
    @PATCH("/delivery_api/auth_client/profile")
    suspend fun saveProfile(
        @Body profile: ProfileRequest,
        @Query("useSiteXmlIdService") service: String,
    )

    @GET("/delivery_api/auth_client/loyalty")
    suspend fun getLoyaltyData(): LoyaltyProfileResponse

    /**
     * The balance is looked up by a loyaltyId query parameter, which the caller must already have.
     */
    @GET("/delivery_api/auth_client/loyalty/balance")
    suspend fun getLoyaltyBalance(@Query("loyaltyId") loyaltyId: String): BalanceResponse

    @PATCH("/delivery_api/auth_client/profile")
    suspend fun saveBirthdayToProfile(
        @Body birthDay: BirthdayRequest,
        @Query("useSiteXmlIdService") service: String,
    )

    @GET("/delivery_api/auth_client/profile")
    suspend fun getProfile(): BaseDataResponse<ProfileResponse>

    @POST("/delivery_api/auth_client/user/settings/notifications")
    suspend fun saveNotificationSettings(
        @Body notificationSettings: NotificationSettingsRequest,
        @Query("useSiteXmlIdService") service: String,
    )

    /**
     * Unlike the other writes here, registration sends no service code and returns a decoded
     * response.
     */
    @POST("/delivery_api/auth_client/user")
    suspend fun registerProfile(
        @Body profile: RegistrationProfileRequest,
    ): RegistrationProfileResponse
}
