/*
 * Drives an onboarding web screen. It publishes the configured start URL, turns loaded pages and
 * redirect links into close or skip events, and reports a network error instead of reloading when
 * offline. The start URL is emitted once on creation and again on each successful loadStartUrl,
 * each time together with a location-denied analytics event.
 */
package app.elsatix

import analytics.api.MapScreenEvents
import androidx.lifecycle.SavedStateHandle
import app.config.AppConfig
import app.network.error.NetworkException
import core.base.BaseViewModel
import livedata.SingleLiveEvent
import ru.sysavik.client.network.NetworkManager

class RedirectViewModel(
    savedStateHandle: SavedStateHandle,
    private val configuration: AppConfig,
    private val networkManager: NetworkManager,
    private val analytics: MapScreenEvents,
) : BaseViewModel() {

    private val startUrl = SingleLiveEvent<String>()
    val startUrlLiveData: SingleLiveEvent<String> = startUrl
    private val closeEvent = SingleLiveEvent<Unit?>()
    val closeEventLiveData: SingleLiveEvent<Unit?> = closeEvent
    private val skipEvent = SingleLiveEvent<Unit?>()
    val skipEventLiveData: SingleLiveEvent<Unit?> = skipEvent


    init {
        analytics.logLocationDenied()
        val start = configuration.onboardingUrl
        startUrlLiveData.value = start
    }

    fun onRedirectLink(link: String) {
        // These are plain substring checks: any link containing skip or purchases yields the same
        // skip event, and a link containing both still yields it only once.
        if (link.contains("skip")) {
            skipEvent.setValue(null)
        } else if (link.contains("purchases")) {
            skipEvent.setValue(null)
        }
    }

    /**
     * The start page has loaded (its close event, on which the main screen's splash goes); only on
     * an exact match with the configured onboarding URL.
     */
    fun onUrlLoaded(url: String) {
        if (url == configuration.onboardingUrl) {
            closeEvent.setValue(null)
        }
    }

    fun loadStartUrl() {
        if (networkManager.isNetworkAvailable()) {
            analytics.logLocationDenied()
            val start = configuration.onboardingUrl
            startUrl.value = start
        } else {
            // The URL is not emitted again while offline, so the view keeps the page it last
            // loaded.
            errorEvents.value = NetworkException(Throwable("network is unavailable"))
        }
    }
}
