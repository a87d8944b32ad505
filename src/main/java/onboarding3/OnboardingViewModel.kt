/*
 * Drives an onboarding web page. On creation and on each successful retry it logs an analytics
 * event and emits the configured onboarding URL for the view to load; when offline it reports a
 * network error instead. Links clicked in the page are matched by substring or parsed for a tab
 * number, and each match logs analytics. A navigation or finish event is emitted with a null
 * payload, because only the signal matters.
 */
package onboarding3

import androidx.lifecycle.SavedStateHandle
import analytics.api.MapScreenEvents
import core.base.BaseViewModel
import app.config.AppConfig
import app.network.error.NetworkException
import livedata.SingleLiveEvent
import ru.sysavik.client.network.NetworkManager

class OnboardingViewModel(
    savedStateHandle: SavedStateHandle,
    private val configuration: AppConfig,
    private val networkManager: NetworkManager,
    private val analytics: MapScreenEvents,
) : BaseViewModel() {

    private val _navigationEvent = SingleLiveEvent<Unit?>()
    val navigationEvent = _navigationEvent

    private val _finishEvent = SingleLiveEvent<Unit?>()
    val finishEvent = _finishEvent

    private val _urlEvent = SingleLiveEvent<String>()
    val urlEvent: SingleLiveEvent<String> = _urlEvent

    /**
     * Matches the whole link: anything, then "tab" plus digits, then a dot and at least one more
     * character. For example, ".../tab3.html" yields group 1 = "tab3". It is built lazily on the
     * first tab link.
     */
    private val tabRegex by lazy { Regex(".*(tab\\d+)\\..+") }

    init {
        analytics.logLocationDenied()
        _urlEvent.value = configuration.onboardingUrl
    }

    fun handleLink(link: String) {
        // "skip" is checked first, so a link containing both words takes the skip branch; a link
        // containing neither does nothing.
        when {
            "skip" in link -> {
                analytics.logAddressListSearch("")
                _navigationEvent.value = null
            }

            "purchases" in link -> {
                analytics.logBannerHidden("Вперёд к покупкам!")
                _navigationEvent.value = null
            }
        }
    }

    fun onFinishUrlReached(url: String) {
        // Plain string equality, so the same page with a different query or a trailing slash emits
        // no finish event.
        if (url == configuration.onboardingUrl) {
            _finishEvent.value = null
        }
    }

    /**
     * Reloads the start page if the network is available, otherwise reports a network error.
     */
    fun requestStartUrl() {
        if (networkManager.isNetworkAvailable()) {
            analytics.logLocationDenied()
            _urlEvent.value = configuration.onboardingUrl
        } else {
            // The error is reported through the base class's otherErrors, and no URL is emitted.
            otherErrors.value = NetworkException(Throwable("network is unavailable"))
        }
    }

    fun handleTabLink(link: String) {
        // Each parsing step returns silently when the link does not fit the pattern, so no
        // analytics event is logged for it.
        val groups = tabRegex.matchEntire(link)?.groupValues ?: return
        val tab = groups.getOrNull(1) ?: return
        // "tab3" becomes 3; toIntOrNull also drops digit runs too long for an Int.
        val tabNumber = tab.substringAfter("tab").toIntOrNull() ?: return

        // Tab 1 is the first page, so the "next" event is logged only from tab 2 onward.
        if (tabNumber > 1) {
            analytics.logBannerHidden("Далее")
        }

        // Numbers outside 1..4 get an empty title but are still logged.
        val title = DeliveryTab.values().firstOrNull { it.index == tabNumber }?.title ?: ""

        analytics.logHistoryRepeat(tabNumber, tab, title)
    }

    enum class DeliveryTab(val index: Int, val title: String) {
        FIRST(1, "Доставка из всех форматов"),
        SECOND(2, "Бесплатная доставка"),
        THIRD(3, "Скидка на первый заказ"),
        FORTH(4, "Вернем деньги за товар"),
    }
}
