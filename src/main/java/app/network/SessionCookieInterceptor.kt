/*
 * Stores session cookies from responses. When a response has Set-Cookie headers, it renews the
 * stored cookie expiry. If the previous expiry had passed or no session id is stored, it also
 * saves the joined cookies and extracts the PHPSESSID value. The response itself is passed on
 * unchanged.
 */
package app.network

import app.preferences.PreferenceManager
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Сохраняет cookies ответа и идентификатор сессии PHPSESSID.
 */
class SessionCookieInterceptor(private val preferenceManager: PreferenceManager) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())

        val cookieList = response.headers("Set-Cookie")
        if (cookieList.isNotEmpty()) {
            // The set drops repeated header values, but its iteration order is not defined, so the
            // joined string may list the cookies in any order.
            val cookies = HashSet<String>()
            cookies.addAll(cookieList)
            val oldCookies = preferenceManager.profileCookie
            // Expiry is read before refreshProfileCookieExpiration, so the check below uses the value stored
            // earlier.
            val expiredCookie = preferenceManager.profileCookieExpirationTime
            preferenceManager.refreshProfileCookieExpiration()

            val sessionExpired = expiredCookie < System.currentTimeMillis()
            if (sessionExpired || preferenceManager.sessionId.isEmpty()) {
                val loadCookies = cookies.joinToString(";")
                if (oldCookies != loadCookies) {
                    preferenceManager.setProfileCookie(loadCookies)
                    if (loadCookies.contains("PHPSESSID")) {
                        // Example: the header 'PHPSESSID=abc; path=/' splits on ';' to give
                        // 'PHPSESSID=abc', then splits on '=' to give 'abc'.
                        val sessionId = loadCookies
                            .split(";")
                            .first { it.contains("PHPSESSID") }
                            .split("=")
                            .lastOrNull()

                        preferenceManager.setSessionId(sessionId ?: "")
                    }
                }
            }
        }
        return response
    }

}
