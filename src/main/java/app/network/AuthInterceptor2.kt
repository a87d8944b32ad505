/*
 * Adds token handling to OkHttp calls. A request is first sent as is, and a session error is
 * either a 401 or a 400 whose JSON body carries code TOKEN_NOT_FOUND or TOKEN_EXPIRED. On such an
 * error, inside a lock on the interceptor, the token in the failed request is compared with the
 * stored one. If they match, refreshToken posts the refresh token, saves the new token pair and
 * resends the request through addAuthHeader; otherwise the request is resent with the newer stored
 * token. A failed refresh broadcasts a local reload intent that asks to clear user data, and the
 * original error is returned.
 */
package app.network

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.config.AppConfig
import logging.AppLogger
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import app.preferences.PreferenceManager
import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.Response
import ru.sysavik.client.network.response.RefreshTokenResponse
import ru.sysavik.client.network.response.SessionTokenErrorResponse

/**
 * Интерцептор для установки в заголовок авторизационных данных.
 * Если получили ошибку авторизации, то обновляем токен, если не удалось, то выкидываем пользователя из приложения.
 *
 * @property context Контекст приложения.
 * @property preferenceManager Менеджер настроек.
 */
class AuthInterceptor2(
    private val preferenceManager: PreferenceManager,
    private val configuration: AppConfig,
    private val context: Context
) : Interceptor {

    /**
     * Установка в заголовок запроса авторизационных данных.
     *
     * @param chain Цепочка вызовов.
     *
     * @return Результат вызова.
     */
    private fun addAuthHeader(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val accessToken = preferenceManager.authenticationToken
        val request = original.newBuilder()
            .apply {
                // Only a request that already carries an Authorization header gets it replaced
                // with the stored token; a request without one, or with no stored token, is resent
                // unchanged.
                if (original.header("Authorization") != null && accessToken != null) {
                    header("Authorization", "Bearer $accessToken")
                }
            }
            .build()

        return chain.proceed(request)
    }

    /**
     * Обновление токенов; результат обновления передаётся в [onCompleted].
     */
    private fun refreshToken(
        chain: Interceptor.Chain,
        onCompleted: (isSuccessful: Boolean) -> Response
    ): Response {
        val original = chain.request()
        val request = original.newBuilder()
            .apply {
                // The refresh call reuses the original request's builder but swaps in the refresh
                // URL, drops Authorization and sends an empty POST body, so the X-Refresh-Token
                // header alone authenticates it.
                url("${configuration.baseUrl}delivery_api/auth_client/v2/authentication/refresh")
                preferenceManager.refreshToken?.also {
                    header("X-Refresh-Token", it)
                }
                removeHeader("Authorization")
                method("POST", RequestBody.create(null, ByteArray(0)))
            }
            .build()

        val response = chain.proceed(request)
        // A non-2xx answer, a body that is not valid JSON, or an empty body (for which Gson
        // returns null) each leave tokenResponse null and lead to the failure branch.
        val tokenResponse = if (response.isSuccessful) {
            val json = response.body?.string().orEmpty()
            try {
                Gson().fromJson(json, RefreshTokenResponse::class.java)
            } catch (e: JsonSyntaxException) {
                AppLogger.error(exception = e)
                null
            }
        } else {
            null
        }

        return if (tokenResponse != null) {
            preferenceManager.setAuthenticationToken(
                expirationTime = tokenResponse.accessTokenExp,
                token = tokenResponse.accessToken
            )
            preferenceManager.saveRefreshToken(
                expirationTime = tokenResponse.refreshTokenExp,
                refreshToken = tokenResponse.refreshToken
            )
            onCompleted(true)
        } else {
            // On failure the local broadcast with IS_CLEAR_USER_DATA set to true is sent before
            // onCompleted(false) builds the returned response.
            val intent = Intent("reload_app_action")
            intent.putExtra("IS_CLEAR_USER_DATA", true)
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            onCompleted(false)
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var response = chain.proceed(chain.request())

        var error = response.code == 401

        if (!error) {
            if (response.code == 400) {
                // A throw while peeking, or a 400 body with no data, yields null, which the elvis
                // below turns into false, so such a 400 is returned untouched.
                error = runCatching {
                    // Peeked, so the caller can still read the error body.
                    val json = response.peekBody(Long.MAX_VALUE).string()
                    val errorResponse = try {
                        Gson().fromJson(json, SessionTokenErrorResponse::class.java)
                    } catch (e: JsonSyntaxException) {
                        AppLogger.error(exception = e)
                        null
                    }

                    val errorItem = errorResponse?.data
                    if (errorItem != null) {
                        arrayOf("TOKEN_NOT_FOUND", "TOKEN_EXPIRED").find { it == errorItem.code } != null
                    } else {
                        null
                    }
                }.fold(
                    onSuccess = { result ->
                        result
                    },
                    onFailure = { error ->
                        AppLogger.error(exception = error)
                        null
                    }
                ) ?: false
            }
        }

        return when {
            error -> {
                // Locking on this lets only one request at a time run the refresh, so parallel
                // 401s on the same interceptor do not each spend the refresh token.
                synchronized(this) {
                    // The failed answer is closed before the chain is called again.
                    val errorBody = response.peekBody(Long.MAX_VALUE)
                    response.close()
                    val token = chain
                        .request()
                        .header("Authorization")
                        ?.removePrefix("Bearer")
                        ?.trim()
                    // Example: the failed request sent 'Bearer abc'. If the store still holds abc,
                    // nobody has refreshed yet, so a refresh starts. If it now holds xyz, another
                    // request refreshed first, so this one is resent with xyz. A missing header
                    // gives null, which matches only when no token is stored.
                    if (token == preferenceManager.authenticationToken) {

                        refreshToken(chain) { isSuccessful ->
                            if (isSuccessful) {
                                addAuthHeader(chain)
                            } else {
                                // On refresh failure the original error response is returned with
                                // a copy of its body.
                                response.newBuilder().body(errorBody).build()
                            }
                        }
                    } else {
                        response = addAuthHeader(chain)
                        response
                    }
                }
            }

            else -> response
        }
    }
}
