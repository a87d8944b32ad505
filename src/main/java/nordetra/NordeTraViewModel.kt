/*
 * Drives a startup screen. On creation it reads the profile once to set the registration state,
 * then fires a retry event and records WL2_0 as the last open app. onResume and onPause toggle the
 * loading flag and may re-run that step. Reload, shop-service and delivery requests become
 * one-shot events that the screen observes. A deep link passed through SavedStateHandle is parsed
 * once, at construction, into a DeepLinkConfig type.
 */
package nordetra

import addressmap.AddressMapViewModel
import analytics.api.AnalyticsErrorReporter
import analytics.api.MapScreenEvents
import androidx.lifecycle.SavedStateHandle
import app.callback2.ItemCallback
import app.checkout.RegistrationState
import app.resolver.DeepLinkConfig
import app.resolver.WhiteLabelVersion
import app.switchapp.SwitchAppInteractor
import core.base.BaseViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import app.preferences.PreferenceManager
import repository2.AddressRepository
import repository2.ProfileRepository
import repository2.ShopRepository
import repository2.ShopServiceRepository
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.client.entity.shop.ShopData
import java.net.URI

class NordeTraViewModel(
        savedStateHandle: SavedStateHandle,
        internal val marketInteractor: ShopRepository,
        internal val addressInteractor: AddressRepository,
        private val serviceInteractor: ShopServiceRepository,
        private val profileInteractor: ProfileRepository,
        internal val switchAppInteractor: SwitchAppInteractor,
        private val notificationsClient: ItemCallback,
        private val preferenceManager: PreferenceManager,
        private val firebaseCrashlyticsClient : AnalyticsErrorReporter,
        internal val analytics: MapScreenEvents,
) : BaseViewModel() {

    /**
     * Each service list is wrapped in a LiveEvent with a new EventTrigger, so two posts of equal
     * lists still arrive as distinct objects.
     */
    val shopServices: SingleLiveEvent<LiveEvent<List<ShopService>>>
        get() = _shopServices
    private val _shopServices = SingleLiveEvent<LiveEvent<List<ShopService>>>()

    val retryEvent: SingleLiveEvent<EventTrigger>
        get() = _retryEvent
    private val _retryEvent = SingleLiveEvent<EventTrigger>()

    val nextEvent: SingleLiveEvent<EventTrigger>
        get() = _nextEvent
    private val _nextEvent = SingleLiveEvent<EventTrigger>()

    val loading: SingleLiveEvent<Boolean>
        get() = _loading
    private val _loading = SingleLiveEvent<Boolean>()

    val noStoreEvent: SingleLiveEvent<EventTrigger>
        get() = _noStoreEvent
    private val _noStoreEvent = SingleLiveEvent<EventTrigger>()

    val finishEvent = SingleLiveEvent<Unit>()
    var pendingEvent = SingleLiveEvent<String>()
        private set

    val unitEvent: SingleLiveEvent<Unit> = SingleLiveEvent()

    val deliveryEvent: SingleLiveEvent<LiveEvent<AddressMapViewModel.LaunchType>>
        get() = _deliveryEvent
    private val _deliveryEvent = SingleLiveEvent<LiveEvent<AddressMapViewModel.LaunchType>>()

    /**
     * Filled by checkCurrentShopHasLostFromDeliveryZone with the distinct services of the last
     * ShopData; it stays empty until then.
     */
    internal var shopServiceList: List<ShopService> = listOf()

    /**
     * stopped and resumed record whether onPause and onResume have run at least once; they are
     * only ever set to true, and they gate when loading is switched off.
     */
    private var stopped = false
    private var resumed = false
    /**
     * A missing argument becomes an empty string, which the next property maps to NOT_FOUND.
     */
    private val deepLinkString = savedStateHandle.get<String>(DEEP_LINK_ARG) ?: ""

    private var deepLinkType: DeepLinkConfig.DeepLinkType = if (deepLinkString.isEmpty()) {
        DeepLinkConfig.DeepLinkType.NOT_FOUND
    } else {
        // The raw string is stored globally before parsing, so it is kept even when parsing fails.
        DeepLinkConfig.currentScheme = deepLinkString
        val deepLinkUri = try {
            val uri = URI(deepLinkString)

            // The first type whose scheme equals the URI scheme wins; an unmatched scheme falls
            // back to NOT_FOUND.
            DeepLinkConfig.DeepLinkType.values().firstOrNull {
                it.scheme == uri.scheme
            } ?: DeepLinkConfig.DeepLinkType.NOT_FOUND
        } catch (e: Exception) {
            firebaseCrashlyticsClient.reportErrorWithParams(
                Throwable("WRONG_DEEPLINK_URI_ENTERED"), listOf(
                    "WRONG_DEEPLINK_URI_ENTERED" to deepLinkString
                )
            )

            DeepLinkConfig.DeepLinkType.NOT_FOUND
        }
        deepLinkUri
    }

    /**
     * Recomputed from deepLinkType on every read.
     */
    val deepLinkUrl: String get() = deepLinkType.getDeepLinkString()

    private var registrationState: app.checkout.RegistrationState = app.checkout.RegistrationState.UNREGISTERED
    private var reloadJob: Job? = null

    /**
     * Runs after all the property initializers above, so _loading and deepLinkType already exist
     * here; moving this block above them would touch uninitialized fields.
     */
    init {
        launch { subscribeToProfileStatusCoroutine() }

        _loading.value = true
    }

    private suspend fun requestWl2() {
        _retryEvent.value = EventTrigger()
        switchAppInteractor.setLastOpenApp(WhiteLabelVersion.WL2_0)
    }

    fun clearShopServices() {
        _shopServices.value = LiveEvent(listOf(), EventTrigger())
    }

    fun onNeedReloadApp(needReload: Boolean) {
        // Если ещё не пошли обрабатывать reload, то продолжим
        if (reloadJob?.isActive == true) {
            return
        }

        reloadJob = launch {
            // Without a reload, only the screen events are reset and the profile is left alone.
            if (!needReload) {
                unitEvent.value = null
                _loading.value = true
                return@launch
            }

            // Takes only the current profile value; a null profile skips re-subscribing to
            // notifications.
            val profileData = profileInteractor.observeProfile().first()
            if (profileData != null) {
                updateNotificationSubscription(profileData.phoneNumber, false)
            }

            // The refresh runs after the subscription update, and the events are emitted only
            // after it returns.
            profileInteractor.refreshProfile()
            unitEvent.value = null

            _loading.value = true
        }
    }

    fun emitNextOrRetry(isNext: Boolean) {
        if (isNext) {
            _nextEvent.value = EventTrigger()
        } else {
            _retryEvent.value = EventTrigger()
        }
    }

    fun postShopServices(shopServices: List<ShopService>) {
        _shopServices.value = LiveEvent(shopServices, EventTrigger())
    }

    private suspend fun subscribeToProfileStatusCoroutine() {
        val profileData = profileInteractor.observeProfile().first()
        registrationState = when {
            // A null profile still counts as registered when isLoggedIn returns true.
            profileData != null || profileInteractor.isLoggedIn() -> RegistrationState.REGISTERED

            else -> RegistrationState.UNREGISTERED
        }

        handleNextAppCoroutine()
    }

    private suspend fun handleNextAppCoroutine() = requestWl2()

    fun onSwitchAppClick() {
        // Clears the stored app choice before re-running the step that records WL2_0 again.
        switchAppInteractor.reset()

        launch { handleNextAppCoroutine() }
    }

    fun onPause() {
        stopped = true
        // Loading is cleared on pause only after a resume, so a pause before the first resume
        // leaves the loading state set in init.
        if (resumed) _loading.value = false
    }

    fun onRetryClicked() {
        _retryEvent.value = EventTrigger()
    }

    fun onResume() {
        resumed = true
        // With no stored app the screen gets noStoreEvent; otherwise the WL2 step runs again and
        // re-emits retryEvent.
        if (!switchAppInteractor.hasLastOpenApp()) {
            _noStoreEvent.value = EventTrigger()
            if (stopped) _loading.value = false
        } else launch { handleNextAppCoroutine() }
    }

    internal suspend fun handleAddress() {
        // do nothing
    }

    internal suspend fun saveShopDataDelegate(shopService: ShopService) = saveShopData(shopService)

    private suspend fun saveShopData(shopService: ShopService) {
        serviceInteractor.updateActiveService(shopService)

        val status = marketInteractor.getShopStatus(shopService.xmlId)

        // Search is enabled only for a non-null status whose isActive is true; a null status
        // disables it.
        marketInteractor.setSearchEnabled(status?.isActive == true)
    }

    /**
     * Example: the saved service has xmlId A and code c. If the new shops offer only a service
     * with xmlId B and code c, B is saved as active. If no service has code c, or nothing was
     * saved, the active service stays unchanged.
     */
    internal suspend fun checkCurrentShopHasLostFromDeliveryZone(data: ShopData) {

        val savedShopServiceId = preferenceManager.shopService?.xmlId

        val savedShopServiceCode = preferenceManager.shopService?.code

        // distinct drops repeats when several shops share one service.
        shopServiceList = data.shops.map {
            it.serviceCode
        }.distinct()

        val listOfShopIds = shopServiceList.map { it.xmlId }

        if (savedShopServiceId != null && savedShopServiceId !in listOfShopIds) {
            val shopServiceToSave = shopServiceList
                .firstOrNull { it.code == savedShopServiceCode } ?: return
            saveShopData(shopServiceToSave)
        }
    }

    internal fun postDeliveryEvent(launchType: AddressMapViewModel.LaunchType) {
        _deliveryEvent.value = LiveEvent(launchType, EventTrigger())
    }

    fun updateNotificationSubscription(phoneNumber: String?, remove: Boolean) {
        // With a null number there is no one to subscribe or unsubscribe, so nothing happens.
        phoneNumber?: return
        if (remove) {
            notificationsClient.onRemoved(phoneNumber)
        } else {
            notificationsClient.onSelected(phoneNumber)
        }
    }

    class EventTrigger {
        val consumed = false
    }

    class LiveEvent<out T>(
            val value: T,
            val consumedFlag: EventTrigger
    )

    companion object {
        const val DEEP_LINK_ARG = "deep_link_arg"
    }

}
