/*
 * Requests a token from the authentication endpoint with no body, and registers a push token for a
 * device. The device id travels in the deviceId header, not the body, and the push reply is
 * returned as an undecoded ResponseBody.
 */
package ru.sysavik.client.network.service

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import okhttp3.ResponseBody
import ru.sysavik.client.network.request.PushTokenRequest
import ru.sysavik.client.network.response.ApiTokenResponse

interface TokenService {

    @POST("/delivery_api/auth_client/v2/authentication")
    suspend fun getAnonymousToken(): ApiTokenResponse

    @POST("/delivery_api/personal/push/token")
    suspend fun sendPushToken(
        @Header(HEADER_DEVICE_ID) deviceId: String,
        @Body pushToken: PushTokenRequest,
    ): ResponseBody

    private companion object {

        const val HEADER_DEVICE_ID = "deviceId"
    }
}
