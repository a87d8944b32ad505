/*
 * Runs a JDK HttpServer on a free local port, points AppConfig.BACKEND_URL_PROPERTY at it and
 * builds services with ServiceFactoryImpl, so each call reaches that server. The server answers
 * each path from the answers map, or with 404 and an empty JSON object for paths not in it, and
 * records every path it served in paths. failureOf runs a call on Dispatchers.IO while idling the
 * main looper and returns what the call threw, so each test checks which app exception a status,
 * path or body turns into. The property is cleared after each test so that no later test sees this
 * server.
 */
package app.network

import android.os.Looper
import app.config.AppConfig
import app.network.error.NetworkException
import app.network.error.ParseException
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import picker.Named
import picker.Parameterized
import picker.Selector
import ru.sysavik.client.network.exception.HttpException
import ru.sysavik.client.network.service.ConfigService
import ru.sysavik.client.network.service.PromoCodeService
import ru.sysavik.client.network.service.StoriesService
import ru.sysavik.client.network.service.TokenService
import java.net.InetSocketAddress

/**
 * Failed calls of the app's services, made through ServiceFactoryImpl against a local server that
 * the app.backend.url setting points at, come back as the app's own exceptions.
 */
@RunWith(RobolectricTestRunner::class)
class HttpErrorMappingTest {

    private lateinit var server: HttpServer
    /**
     * Keyed by request path; tests fill it before making calls, and any path not listed falls back
     * to 404.
     */
    private val answers = mutableMapOf<String, Pair<Int, String>>()
    /**
     * Appended under a lock because the server's handler runs on the server's own threads.
     */
    private val paths = mutableListOf<String>()

    @Before
    fun startServer() {
        // Port 0 lets the system choose a free port, which is read back from server.address.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            synchronized(paths) { paths += path }
            val (status, body) = answers[path] ?: (404 to "{}")
            val bytes = body.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            // use closes the response body, which ends the exchange; the length sent above matches
            // the bytes written.
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        // service() builds its config after this point, so getApiUrl there can take the local
        // server's URL.
        System.setProperty(AppConfig.BACKEND_URL_PROPERTY, "http://127.0.0.1:${server.address.port}/")
    }

    @After
    fun stopServer() {
        server.stop(0)
        System.clearProperty(AppConfig.BACKEND_URL_PROPERTY)
    }

    private fun <S> service(serviceClass: Class<S>): S {
        val config = AppConfig(AppConfig.MobileServices.GMS, "shopapp")
        // matches returns false for every name, and select ignores its parameters.
        val selector = object : Selector {
            override fun matches(named: Named) = false
            override fun select(parameters: List<Parameterized>) = Unit
        }
        return ServiceFactoryImpl(config.getApiUrl(), OkHttpClient.Builder(), Gson(), HttpExceptionHandlerFactory(selector))
            .createService(serviceClass)
    }

    /** Runs the call off the main thread and lets the main looper deliver its callback. */
    private fun failureOf(call: suspend () -> Any?): Throwable {
        // runCatching keeps the failure as a value, so async completes normally and the loop can
        // see it finish.
        val result = CoroutineScope(Dispatchers.IO).async { runCatching { call() } }
        // The call's callback is delivered on the main looper, so that looper is idled between
        // short sleeps; without idling, the call would never complete.
        while (!result.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        @Suppress("OPT_IN_USAGE")
        return result.getCompleted().exceptionOrNull() ?: throw AssertionError("the call did not fail")
    }

    private val body = "{\"coupon\":\"A1\"}".toRequestBody("application/json".toMediaType())

    @Test
    fun statusAndPathPickTheHttpException() {
        // Both coupon paths fail, yet each maps to its own exception. The message field of the
        // body, or the error field for the 500, becomes the exception's message, as the expected
        // values show.
        answers["/delivery_api/oms/basket/coupon"] = 422 to "{\"message\":\"coupon expired\"}"
        answers["/delivery_api/oms/basket/coupon/delete"] = 404 to "{\"message\":\"no coupon\"}"
        answers["/delivery_api/marketing/get_story"] = 500 to "{\"error\":\"boom\"}"
        answers["/delivery_api/auth_client/v2/authentication"] = 401 to "{}"
        val promo = service(PromoCodeService::class.java)

        val unprocessable = failureOf { promo.addPromoCode("express", "1", body) }
        assertEquals(HttpException.AddCouponInCartException("coupon expired"), unprocessable)
        val notFound = failureOf { promo.removePromoCode("express", "1", body) }
        assertEquals(HttpException.DeleteCouponFromCartException("no coupon"), notFound)
        val internal = failureOf { service(StoriesService::class.java).fetchStories() }
        assertEquals(HttpException.InternalError("boom"), internal)
        val unauthorized = failureOf { service(TokenService::class.java).getAnonymousToken() }
        assertTrue(unauthorized is HttpException.Unauthorized)
        // Paths are compared in order, which shows that each call went out once and in sequence.
        assertEquals(
            listOf(
                "/delivery_api/oms/basket/coupon",
                "/delivery_api/oms/basket/coupon/delete",
                "/delivery_api/marketing/get_story",
                "/delivery_api/auth_client/v2/authentication",
            ),
            paths
        )
    }

    @Test
    fun anUpdateTypeInTheErrorBodyIsNeedUpdate() {
        // Status 426 with code need_update gives NeedUpdate, and data.type "hard" gives
        // UpdateType.Hard.
        answers["/delivery_api/devices/check_version"] = 426 to "{\"code\":\"need_update\",\"data\":{\"type\":\"hard\"}}"
        val failure = failureOf { service(ConfigService::class.java).checkForUpdates() }
        assertEquals(HttpException.NeedUpdate.UpdateType.Hard, (failure as HttpException.NeedUpdate).updateType)
    }

    @Test
    fun anUnreadableBodyIsParseException() {
        // A 200 answer with truncated JSON must come back as ParseException rather than as an HTTP
        // error.
        answers["/delivery_api/auth_client/v2/authentication"] = 200 to "[1, 2"
        val failure = failureOf { service(TokenService::class.java).getAnonymousToken() }
        assertTrue(failure.toString(), failure is ParseException)
    }

    @Test
    fun noServerIsNetworkException() {
        val tokens = service(TokenService::class.java)
        // The service is built while the server runs and the server is stopped afterwards, so only
        // the call itself meets the closed port.
        server.stop(0)
        val failure = failureOf { tokens.getAnonymousToken() }
        assertTrue(failure.toString(), failure is NetworkException)
    }
}
