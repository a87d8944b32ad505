package app.interactors

import android.os.Looper
import appcomponent.AppComponent
import app.config.AppConfig
import app.network.HttpExceptionHandlerFactory
import app.network.ServiceFactoryImpl
import com.google.gson.GsonBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import okhttp3.OkHttpClient
import org.robolectric.Shadows.shadowOf
import picker.Named
import picker.Parameterized
import picker.Selector
import ru.sysavik.client.network.request.authorization.ConfirmPhoneRequest
import ru.sysavik.client.network.request.authorization.SendPhoneRequest
import ru.sysavik.client.network_wl.u441onverters.CalendarTypeAdapter
import stubs.backend.BackendStandIn
import java.util.Calendar

/** The app's service of [serviceClass], made by ServiceFactoryImpl for the API of [config]. */
internal fun <S> appService(config: AppConfig, serviceClass: Class<S>): S {
    val selector = object : Selector {
        override fun matches(named: Named) = false
        override fun select(parameters: List<Parameterized>) = Unit
    }
    // The app's Gson reads dates with its CalendarTypeAdapter.
    val gson = GsonBuilder().registerTypeAdapter(Calendar::class.java, CalendarTypeAdapter()).create()
    return ServiceFactoryImpl(config.getApiUrl(), OkHttpClient.Builder(), gson, HttpExceptionHandlerFactory(selector))
        .createService(serviceClass)
}

/** Runs the call off the main thread and lets the main looper deliver its callback. */
internal fun <T> awaitOnMainLooper(call: suspend () -> T): T {
    val result = CoroutineScope(Dispatchers.IO).async { call() }
    while (!result.isCompleted) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    @Suppress("OPT_IN_USAGE")
    return result.getCompleted()
}

/** Logs [phone] in with the SMS code the stand-in sent and keeps the tokens in the graph's preferences. */
internal fun logInBySms(graph: AppComponent, backend: BackendStandIn, phone: String) = awaitOnMainLooper {
    graph.authService.sendPhone(null, SendPhoneRequest(phone))
    graph.authService.confirmPhone(ConfirmPhoneRequest(phone, backend.lastSmsCode(phone)))
}.also { tokens ->
    graph.preferenceManager.setAuthenticationToken(tokens.accessTokenExp, tokens.accessToken)
    graph.preferenceManager.saveRefreshToken(tokens.refreshTokenExp, tokens.refreshToken)
}
