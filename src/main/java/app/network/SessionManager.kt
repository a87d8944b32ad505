package app.network

import app.preferences.PreferenceManager
import javax.inject.Provider
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the stored session with every request: the access token as the bearer header and the
 * cookies SessionCookieInterceptor saved.
 */
class SessionManager(private val preferenceManager: Provider<PreferenceManager>) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val preferences = preferenceManager.get()
        val request = chain.request().newBuilder()
            .apply {
                preferences.authenticationToken?.let { header("Authorization", "Bearer $it") }
                preferences.profileCookie?.takeIf { it.isNotBlank() }?.let { header("Cookie", it) }
            }
            .build()
        return chain.proceed(request)
    }
}
