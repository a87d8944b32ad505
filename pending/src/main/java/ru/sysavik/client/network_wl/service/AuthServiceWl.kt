/*
 * Declares the Retrofit endpoints for onboarding and sign-in: a web view URL, an API token, a
 * two-step phone confirmation under confirm_phone, and a session-token launch, load and destroy.
 * Retrofit generates the implementation; every method is suspend, so it must run inside a
 * coroutine.
 */
package ru.sysavik.client.network_wl.service

import com.google.gson.JsonObject
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import ru.sysavik.client.network_wl.request.LoadSessionTokenRequest
import ru.sysavik.client.network_wl.request.LogoutRequest
import ru.sysavik.client.network_wl.response.ApiTokenResponse
import ru.sysavik.client.network_wl.response.AuthResponse
import ru.sysavik.client.network_wl.response.InitSessionAuthResponse
import ru.sysavik.client.network_wl.response.WebViewUrlResponse

internal interface AuthServiceWl {

    @GET("onboard_webview")
    suspend fun getWebViewUrl(): WebViewUrlResponse

    @POST("auth_client/authentication")
    suspend fun getAuthenticationToken(): ApiTokenResponse

    @POST("auth_client/authorization/confirm_phone/complete")
    suspend fun completePhoneConfirmation(@Body body: JsonObject): AuthResponse

    /**
     * With a Unit result the body is ignored, and a non-2xx status makes Retrofit throw
     * HttpException.
     */
    @POST("auth_client/authorization/confirm_phone")
    suspend fun confirmPhone(@Body body: JsonObject)

    /**
     * The Response wrapper keeps non-2xx statuses from throwing, so the caller must check
     * isSuccessful itself.
     */
    @POST("auth_client/yandex-eats/v2/launch")
    suspend fun initSessionToken(
        @Header("X-Eats-Session") sessionToken: String,
        @Header("User-Agent") userAgent: String,
    ): Response<InitSessionAuthResponse>

    /**
     * Like initSessionToken, success must be read from the Response status, since the body is
     * Unit.
     */
    @POST("auth_client/yandex-eats/session/auth")
    suspend fun loadSessionToken(@Body body: LoadSessionTokenRequest): Response<Unit>

    @POST("auth_client/yandex-eats/session/destroy")
    suspend fun logout(@Body body: LogoutRequest)
}
