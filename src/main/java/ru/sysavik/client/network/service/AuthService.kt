/*
 * Retrofit interface for phone sign-in in two steps. sendPhone posts the phone to confirm_phone,
 * then confirmPhone posts to confirm_phone/complete and returns the registration profile. Both
 * paths start with a slash, so they resolve from the host root rather than from the base URL's
 * path.
 */
package ru.sysavik.client.network.service

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import ru.sysavik.client.network.request.authorization.ConfirmPhoneRequest
import ru.sysavik.client.network.request.authorization.SendPhoneRequest
import ru.sysavik.client.network.response.authorization.RegistrationProfileResponse

/**
 * API сервис по авторизации
 */
interface AuthService {

    /**
     * The captcha token is sent in a custom header, and Retrofit leaves the header out when the
     * token is null.
     */
    @POST("/delivery_api/auth_client/v2/authorization/confirm_phone")
    suspend fun sendPhone(
        @Header(CAPTCHA_TOKEN_HEADER_KEY) captchaToken: String?,
        @Body body: SendPhoneRequest
    )

    @POST("/delivery_api/auth_client/v2/authorization/confirm_phone/complete")
    suspend fun confirmPhone(@Body body: ConfirmPhoneRequest): RegistrationProfileResponse

    companion object {
        /**
         * Header name used only by sendPhone.
         */
        private const val CAPTCHA_TOKEN_HEADER_KEY = "SYSAVIK-APP-CAPTCHA-TOKEN"
    }
}
