/*
 * Coordinates the main screen: it runs the splash and onboarding handshake, publishes one-shot
 * events and state flows to the UI, and turns incoming deep links into navigation targets.
 * Construction launches the subscriptions, the toggle and config loads, and the SelectionHub
 * callbacks. The UI then calls onStart, onPause and onCompleteSplashAction, whose shared flags
 * isActive, isPaused and onBoardingShown decide when bottomSheetVisible drops to false.
 * handleDeepLink sends a link through parseDeepLink, stores the accepted target as
 * currentDestination and launches handleDeeplinkNavigationCoroutine only when an address is
 * stored.
 */
package app.feature

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import core.base.BaseViewModel
import destination.NavigationTarget
import app.featureflag.SupportChatFlag
import app.featureflags.RedesignMainFlag
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import orderstatus.OrderStatusWarningDialogData
import app.orders.navigation.OrdersNavigator
import picker.Selector
import app.checkout.SealedMarker
import app.checkout.Profile
import app.checkout.RegistrationState
import app.promo.PromoDeeplinkFeature
import repository2.AddressRepository
import repository2.AppUpdateRepository
import repository2.FeatureToggleRepository
import repository2.BriveViaRepository
import repository2.OrderRepository
import repository2.ProfileRepository
import repository2.ShopServiceRepository
import repository2.SessionController
import repository2.ShopRepository
import repository2.StoriesRepository
import ru.sysavik.client.entity.Address
import ru.sysavik.client.entity.WorkTime
import ru.sysavik.client.entity.service.ShopService
import selection.SelectionHub
import app.galvenor.shop.OrderAcceptanceStatus
import java.net.URI

/**
 * Repositories marked internal stay reachable from the subscription classes, which receive this
 * view model in the init block.
 */
class MainViewModel(
    savedStateHandle: SavedStateHandle,
    internal val authInteractor: BriveViaRepository,
    internal val serviceInteractor: ShopServiceRepository,
    internal val onBoardingInteractor: SessionController,
    private val storiesInteractor: StoriesRepository,
    internal val configInteractor: AppUpdateRepository,
    internal val addressInteractor: AddressRepository,
    internal val marketInteractor: ShopRepository,
    internal val ordersInteractor: OrderRepository,
    internal val profileInteractor: ProfileRepository,
    internal val featureTogglesInteractor: FeatureToggleRepository,
    private val featuresManager: Selector,
) : BaseViewModel() {
    /**
     * Set by onStart. onPause hides the splash only after this is true.
     */
    private var isActive = false
    /**
     * Set by onPause. onStart hides the splash before onboarding only after this is true, so
     * whichever of the two calls comes second does the hiding.
     */
    private var isPaused = false

    /**
     * Each emission pairs a target with Reload(false). emitCurrentDestination,
     * repeatCurrentDestination and emitEmptyDestination all write here.
     */
    private val addressStateView = SingleLiveEvent<Payload<NavigationTarget>>()
    val addressState = addressStateView

    val storiesState = SingleLiveEvent<Unit>()

    internal val bottomSheetVisible = SingleLiveEvent<Boolean>()
    val bottomSheetVisibleView = bottomSheetVisible

    /**
     * Read once at construction from getIsRunning. After that only onOnboardingPassed changes it,
     * setting it to true.
     */
    private var onBoardingShown = onBoardingInteractor.getIsRunning()

    private val messageEvent = SingleLiveEvent<Payload<SealedMarker?>>()
    val messageView = messageEvent

    private val storiesEmptyEvent = SingleLiveEvent<Unit>()

    /**
     * Carries service lists. The Reload flag tells a first show (emitShopServices) from a refresh
     * (emitShopServicesRefresh).
     */
    private val shopServicesResult = SingleLiveEvent<Payload<List<ShopService>>>()
    val shopServicesView = shopServicesResult

    private val orderIdEvent = SingleLiveEvent<String>()
    val orderIdView = orderIdEvent

    private val workTimeState = SingleLiveEvent<WorkTime>()
    val workTimeView = workTimeState

    private val notAcceptEvent = SingleLiveEvent<Unit>()
    val notAcceptView = notAcceptEvent

    internal val deepLinkState = SingleLiveEvent<String>()
    val deepLinkView = deepLinkState

    private val basketResult = SingleLiveEvent<OrdersNavigator.RepayDialogData>()
    val basketResultView = basketResult

    /**
     * Each of these four state flows starts at null. Its LiveData mirror stays null until some
     * caller assigns a dialog value.
     */
    internal val cartCountFlow = MutableStateFlow<OrderStatusWarningDialogData?>(null)
    val cartCountLiveData = cartCountFlow.asLiveData()

    internal val bannerFlow = MutableStateFlow<OrderStatusWarningDialogData?>(null)
    val bannerLiveData = bannerFlow.asLiveData()

    internal val notificationFlow = MutableStateFlow<OrderStatusWarningDialogData?>(null)
    val notificationLiveData = notificationFlow.asLiveData()

    internal val profileBadgeFlow = MutableStateFlow<OrderStatusWarningDialogData?>(null)
    val profileBadgeLiveData = profileBadgeFlow.asLiveData()

    /**
     * This is empty when the saved state has no list under this key.
     */
    internal val shopServices: List<ShopService> =
        savedStateHandle.get<List<ShopService>>("shop_services_arg") ?: emptyList()

    init {
        // The deep link argument is read here but not used.
        savedStateHandle.get<String>("deep_link_arg")
    }

    private var currentDestination: NavigationTarget =
        NavigationTarget.ShopTarget.DefaultShopTarget(null)

    private val chatToggleFlow = MutableStateFlow(false)
    /**
     * Emits the chat toggle together with the current profile. distinctUntilChanged drops repeats
     * of an equal pair, and Eagerly starts collecting at once with Pair(false, null) until both
     * sources have emitted.
     */
    val chatToggleStateFlow: StateFlow<Pair<Boolean, Profile?>> = combine(
        chatToggleFlow,
        profileInteractor.observeProfile(),
    ) { enabled, profile ->
        Pair(enabled, profile)
    }.distinctUntilChanged()
        .stateIn<Pair<Boolean, Profile?>>(CoroutineScope(coroutineContext), SharingStarted.Eagerly, Pair(false, null))

    /**
     * Read once at construction, so isFeatureEnabled keeps returning this first answer.
     */
    private val enabledFlag5806 = featuresManager.matches(RedesignMainFlag)

    init {
        // The splash stays visible from construction until onStart or onPause sets this to false.
        bottomSheetVisible.value = true
        launch {
            AuthenticationNeedSubscription(this@MainViewModel)
        }
        launch {
            CurrentShopStatusSubscription(this@MainViewModel)
        }
        launch {
            OrderStatusesSubscription(this@MainViewModel)
        }
        launch {
            loadFeatureToggles()
        }
        launch {
            checkAuthorization()
        }
        launch {
            authInteractor.isPhoneLimited(phone = "")
        }
        // Each uuid delivered through the hub starts its own coroutine to confirm that order.
        SelectionHub.uuidSelection { uuid: String ->
            launch {
                ordersInteractor.confirmOrder(uuid)
            }
        }
        // A null deep link is posted as-is, so observers of deepLinkView must accept null.
        SelectionHub.deepLinkSelection { deepLink: String? ->
            launch {
                deepLinkState.value = deepLink
            }
        }
        launch {
            configInteractor.fetchConfig()
        }
        // This feeds chatToggleStateFlow. Until it completes, that flow reports the toggle as
        // false.
        launch {
            chatToggleFlow.value = featureTogglesInteractor.isFeatureEnabled(SupportChatFlag)
        }
    }

    /**
     * Both handled statuses enable search. NOT_WORKING_TIME also sends the work time,
     * NOT_ACCEPT_ORDERS fires a bare event, and any other status leaves everything unchanged.
     */
    internal suspend fun handleWorkTimeStatus(status: OrderAcceptanceStatus, workTime: WorkTime) {
        if (status == OrderAcceptanceStatus.NOT_WORKING_TIME) {
            marketInteractor.setSearchEnabled(true)
            workTimeState.value = workTime
        } else if (status == OrderAcceptanceStatus.NOT_ACCEPT_ORDERS) {
            marketInteractor.setSearchEnabled(true)
            notAcceptEvent.value = null
        }
    }

    fun isFeatureEnabled(): Boolean = enabledFlag5806

    /**
     * After the splash: onboarding until it has been shown once, then the service check. A link's
     * screen already under the splash (onPause) stays: the onboarding waits for a later start.
     */
    fun onCompleteSplashAction() {
        onStart()
        // onStart runs first, so isActive is already true here. If the screen is paused, the
        // stories event is skipped.
        if (onBoardingShown) checkAvailabilityCoroutine() else if (!isPaused) storiesState.value = Unit
    }

    fun onOnboardingPassed() {
        refreshStories()
        // The flag is set before checkAvailabilityCoroutine runs, so later onStart calls refresh
        // toggles instead of hiding the splash.
        onBoardingShown = true
        checkAvailabilityCoroutine()
    }

    fun emitCurrentDestination() {
        // The target stays at whatever handleDeepLink last accepted, or the default shop target if
        // no link was accepted.
        addressStateView.value = Payload(currentDestination, Reload(false))
    }

    fun emitEmptyDestination() {
        addressStateView.value = Payload(NavigationTarget.ShopTarget.DefaultShopTarget(null), Reload(false))
    }

    fun emitShopServices(shopServices: List<ShopService>) {
        shopServicesResult.value = Payload(shopServices, Reload(false))
    }

    /**
     * This is the same list payload as emitShopServices, but with Reload(true).
     */
    fun emitShopServicesRefresh(shopServices: List<ShopService>) {
        shopServicesResult.value = Payload(shopServices, Reload(true))
    }

    fun refreshStories() {
        onBoardingInteractor.start()
        // When stories are disabled, observers get an empty-stories event instead of content.
        if (!storiesInteractor.isStoriesEnabled()) storiesEmptyEvent.value = null
        launch {
            loadFeatureToggles()
        }
    }

    /**
     * The screen under the splash is ready (the onboarding's page has loaded, or a link's screen
     * shows): the splash goes now, or at onStart if its own work is not done yet.
     */
    fun onPause() {
        isPaused = true
        // Before onStart this only records the pause, and onStart does the hiding later.
        if (isActive) {
            bottomSheetVisible.value = false
        }
    }

    fun onOrderCloseClick(orderId: String) {
        launch {
            ordersInteractor.cancelOrder(orderId)
            // The id is emitted only after cancelOrder returns. If it throws, the coroutine ends
            // and no event fires.
            orderIdEvent.value = orderId
        }
    }

    fun onReceiveDeepLink(deepLink: String) {
        launch {
            // Both conditions must hold: an orders link under the custom scheme, and a REGISTERED
            // session. Otherwise nothing is cleared.
            if (deepLink.startsWith("acme.delivery://client.example/orders") &&
                profileInteractor.getCurrentSession() == RegistrationState.REGISTERED
            ) {
                ordersInteractor.clearOrders()
            }
        }
    }

    fun repeatCurrentDestination() {
        // Sends the same payload as emitCurrentDestination.
        addressStateView.value = Payload(currentDestination, Reload(false))
    }

    /**
     * The splash's own work is done. Before onboarding, the splash goes if the screen under it is
     * ready (onPause). After onboarding, the feature toggles are refreshed instead.
     */
    fun onStart() {
        isActive = true
        // Before onboarding, the splash is hidden only if onPause already ran. After onboarding,
        // the toggles are reloaded on every call.
        if (!onBoardingShown) {
            if (isPaused) {
                bottomSheetVisible.value = false
            }
        } else {
            launch {
                loadFeatureToggles()
            }
        }
    }

    /** The support chat's unread count is kept with the app's settings. */
    fun updateUnreadMessagesCount(count: Int) {
        configInteractor.setVersionCode(count)
    }

    fun showRepayDialog(data: OrdersNavigator.RepayDialogData?) {
        // A null value is passed through to observers unchanged.
        basketResult.value = data
    }


    fun handleDeepLink(url: String?) {
        // Null, empty or whitespace-only input leaves currentDestination as it was.
        if (url.isNullOrBlank()) return
        // Every parsed target is accepted except code targets, which pass only while
        // PromoDeeplinkFeature matches. When they are rejected, destination is null and nothing
        // changes.
        val destination: NavigationTarget? = when (val target = parseDeepLink(url)) {
            is NavigationTarget.ShopTarget.DefaultShopTarget,
            is NavigationTarget.ShopTarget.ProductShopTarget,
            is NavigationTarget.ShopTarget.CategoryShopTarget,
            is NavigationTarget.ItemTarget.EmptyItemTarget,
            is NavigationTarget.ItemTarget.DetailTarget,
            is NavigationTarget.ItemTarget.ReplacementTarget,
            is NavigationTarget.ItemTarget.ListTarget,
            is NavigationTarget.SimpleTarget.DefaultSimpleTarget,
            is NavigationTarget.ClosingTarget.ClosingTargetObject,
            is NavigationTarget.ResultTarget.FailureTarget,
            is NavigationTarget.ResultTarget.SuccessTarget -> target

            is NavigationTarget.CodeTarget.DefaultCodeTarget,
            is NavigationTarget.CodeTarget.ProductCodeTarget ->
                if (featuresManager.matches(PromoDeeplinkFeature)) target else null
        }
        if (destination != null) {
            // The target is stored even when no address exists, so a later emitCurrentDestination
            // can still deliver it.
            currentDestination = destination
            val address: Address? = addressInteractor.getAddress()
            // Navigation is launched only with a stored address. Without one, only
            // currentDestination changes.
            if (address != null) launch {
                handleDeeplinkNavigationCoroutine(destination, address)
            }
        }
    }

    // Maps a deep link to a navigation target, falling back to the default shop target.
    private fun parseDeepLink(deepLink: String): NavigationTarget {
        // Every path that matches no rule ends at this shop target with a null code.
        val defaultTarget: NavigationTarget = NavigationTarget.ShopTarget.DefaultShopTarget(null)
        // A string that java.net.URI cannot parse returns the default at once, before any other
        // rule is tried.
        val deepLinkUri: URI = try {
            URI(deepLink)
        } catch (e: Exception) {
            return defaultTarget
        }
        val parsedUri: Uri = Uri.parse(deepLink)
        val scheme: String? = parsedUri.scheme
        // For the custom scheme the host is the shop code. For other schemes the code comes from
        // the first path segment instead.
        var code: String? = parsedUri.host
        if (scheme != "acme.delivery") {
            // The code is the first prefix that matches. For example, a first segment
            // "express-moscow" gives the code "express". A segment matching none of the prefixes
            // gives a null code, and the link skips to the scheme check at the end.
            val firstSegment: String? = Uri.parse(deepLink).pathSegments.firstOrNull()
            code = when {
                firstSegment == null -> null
                firstSegment.startsWith("cosmetic") -> "cosmetic"
                firstSegment.startsWith("express") -> "express"
                firstSegment.startsWith("master") -> "master"
                firstSegment.startsWith("apteka") -> "apteka"
                firstSegment.startsWith("dostavka") -> "dostavka"
                else -> null
            }
        }
        if (code != null) {
            val uri: Uri = Uri.parse(deepLink)
            val pathSegments: List<String>? = uri.pathSegments
            if (pathSegments != null) {
                // Under the custom scheme the first path segment is the section and the rest are
                // params. For example, host "apteka" and path "/catalog/x/y/z" leave params
                // ["x","y","z"], which gives CategoryShopTarget("y", "z", "apteka").
                if (uri.scheme == "acme.delivery") {
                    val segments: List<String> = uri.pathSegments
                    val shopTarget: NavigationTarget = NavigationTarget.ShopTarget.DefaultShopTarget(code)
                    // A link with a host but no path opens the shop for that code.
                    val section: String = segments.firstOrNull() ?: return shopTarget
                    val params: MutableList<String> = segments.toMutableList()
                    // The section is dropped, so params holds only the segments that follow it.
                    params.removeFirst()
                    return when (section) {
                        "basket" -> NavigationTarget.SimpleTarget.DefaultSimpleTarget(code)

                        "orders" -> {
                            val order: String? = params.firstOrNull()
                            when {
                                order == null -> NavigationTarget.ShopTarget.DefaultShopTarget(code)
                                // The first param is compared with each target's path.
                                // DetailTarget and ReplacementTarget take their id from the last
                                // param, so "orders/<path>/42" yields id 42.
                                order == NavigationTarget.ItemTarget.ListTarget.path ->
                                    NavigationTarget.ItemTarget.ListTarget
                                order == NavigationTarget.ItemTarget.DetailTarget("").path ->
                                    NavigationTarget.ItemTarget.DetailTarget(params.last())
                                order == NavigationTarget.ItemTarget.ReplacementTarget("").path ->
                                    NavigationTarget.ItemTarget.ReplacementTarget(params.last())
                                else -> NavigationTarget.ShopTarget.DefaultShopTarget(code)
                            }
                        }

                        "promotion" -> NavigationTarget.CodeTarget.ProductCodeTarget(params.last(), code)

                        "payment" -> {
                            val payment: String? = params.firstOrNull()
                            if (payment != null && payment == NavigationTarget.ResultTarget.SuccessTarget.path) {
                                NavigationTarget.ResultTarget.SuccessTarget
                            } else {
                                NavigationTarget.ShopTarget.DefaultShopTarget(code)
                            }
                        }

                        "product" -> NavigationTarget.ShopTarget.ProductShopTarget(params.last(), code)

                        "profile" -> NavigationTarget.ClosingTarget.ClosingTargetObject

                        "catalog" -> when {
                            // params[0] is skipped, and the category comes from params[1], with
                            // params[2] as the optional subcategory.
                            params.size == 2 ->
                                NavigationTarget.ShopTarget.CategoryShopTarget(params[1], null, code)
                            params.size >= 3 ->
                                NavigationTarget.ShopTarget.CategoryShopTarget(params[1], params[2], code)
                            else -> NavigationTarget.ShopTarget.DefaultShopTarget(code)
                        }

                        else -> shopTarget
                    }
                }
                // Under https, segment 0 carried the shop code and segment 1 is the section.
                // Unlike the custom scheme, any payment link maps to FailureTarget here.
                if (uri.scheme == "https") {
                    if (pathSegments.size > 1) {
                        return when (pathSegments[1]) {
                            "basket" -> NavigationTarget.SimpleTarget.DefaultSimpleTarget(code)

                            "promotion" -> NavigationTarget.CodeTarget.ProductCodeTarget(
                                pathSegments.last(),
                                code,
                            )

                            "payment" -> NavigationTarget.ResultTarget.FailureTarget

                            "product" -> NavigationTarget.ShopTarget.ProductShopTarget(
                                pathSegments.last(),
                                code,
                            )

                            "profile" -> NavigationTarget.ClosingTarget.ClosingTargetObject

                            "catalog" -> when {
                                // For example, "/express/catalog/a" gives CategoryShopTarget("a",
                                // null, "express"), and "/express/catalog/a/b" gives
                                // CategoryShopTarget("a", "b", "express").
                                pathSegments.size == 3 -> NavigationTarget.ShopTarget.CategoryShopTarget(
                                    pathSegments[2],
                                    null,
                                    code,
                                )
                                pathSegments.size >= 4 -> NavigationTarget.ShopTarget.CategoryShopTarget(
                                    pathSegments[2],
                                    pathSegments[3],
                                    code,
                                )
                                else -> NavigationTarget.ShopTarget.DefaultShopTarget(code)
                            }

                            else -> NavigationTarget.ShopTarget.DefaultShopTarget(code)
                        }
                    }
                    // Only the code segment is present, so the shop for that code opens. A path
                    // with no segments falls through to the final checks.
                    if (pathSegments.size == 1) {
                        return NavigationTarget.ShopTarget.DefaultShopTarget(code)
                    }
                }
            }
        }
        // This rule is reached only when nothing above returned, for example when the code is
        // null.
        if (deepLinkUri.scheme == "acme") {
            // The code is the part after the last slash that follows "stack": path "/stack/x/42"
            // gives "42". If "stack" is absent, substringAfter returns the whole path, and its
            // last segment is used.
            val path: String = deepLinkUri.path
            return NavigationTarget.ShopTarget.DefaultShopTarget(
                path.substringAfter("stack").split("/").last()
            )
        }
        return defaultTarget
    }

    /**
     * The config is fetched here only for authorized users, and any failure is swallowed so the
     * launch ends quietly.
     */
    private suspend fun checkAuthorization() {
        val isAuth = profileInteractor.isAuthorized()
        if (isAuth) {
            try {
                configInteractor.fetchConfig()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Called from init, refreshStories and onStart after onboarding, so the toggles can be
     * reloaded several times in one session.
     */
    private suspend fun loadFeatureToggles() {
        featureTogglesInteractor.refreshFeatureToggles()
    }

    /**
     * Wraps a value sent to the UI together with the flag that marks it as a first show or a
     * reload.
     */
    class Payload<T>(val value: T, val reload: Reload)

    /**
     * isReload is true only for emitShopServicesRefresh. Every other Payload built here uses
     * false.
     */
    class Reload(val isReload: Boolean)
}
