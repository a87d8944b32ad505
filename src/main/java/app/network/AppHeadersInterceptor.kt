package app.network

import app.config.AppConfig
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the app's own headers, its version and platform, to every request.
 */
class AppHeadersInterceptor(private val configuration: AppConfig) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("x-app-version", configuration.versionName)
            .header("x-device-platform", "Android")
            .build()
        return chain.proceed(request)
    }
}
