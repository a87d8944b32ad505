/*
 * Backs a holder of tab stacks: it tracks the current tab id, decides whether a tapped tab may
 * open and signals the view through one-shot SingleLiveEvent streams (tab requests, selected
 * index, resets, deep link paths) and retained LiveData (snackbars, dot badges). On creation it
 * picks a starting tab from the saved NavigationTarget and collects the BriveVia state, whose
 * markers switch tabs. Taps on PROFILE, ORDERS or CART by an unregistered user are refused. They
 * start removeBriveVia with the marker that the same collector maps back to the tapped tab.
 */
package app.sync

import android.view.MenuItem
import android.view.View
import analytics.api.AnalyticsErrorReporter
import analytics.api.MapScreenEvents
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.address.analytics.AddressAnalyticsListener
import app.checkout.RegistrationState
import app.checkout.SealedMarker
import livedata.SingleLiveEvent
import com.google.android.material.snackbar.Snackbar
import core.base.BaseViewModel
import destination.NavigationTarget
import kotlinx.coroutines.launch
import repository2.AddressRepository
import repository2.BriveViaRepository
import repository2.ProfileRepository
import resources.ResourceProvider
import ru.sysavik.client.entity.pickup.PickupAddress
import ru.sysavik.express.android.R
import ui.widget.StacksHolderFragment

class StacksHolderViewModel(
    savedStateHandle: SavedStateHandle,
    private val profileInteractor: ProfileRepository,
    private val authInteractor: BriveViaRepository,
    private val analytics: MapScreenEvents,
    private val analyticsCategory: AddressAnalyticsListener,
    private val crashlyticsClient: AnalyticsErrorReporter,
    private val addressInteractor: AddressRepository,
    private val resourceProvider: ResourceProvider
) : BaseViewModel() {

    private val navigationEvents = MutableLiveData<Any>()

    /**
     * Carries the position of the accepted stack within Stack.values(), not a menu item id; only
     * onNavigationItemSelected writes it.
     */
    private val selectedMenuItemSource = SingleLiveEvent<Int>()
    val selectedMenuItemId = selectedMenuItemSource

    /**
     * Tab ids the view is asked to select. The BriveVia collector, init (through the
     * menuItemUpdates alias), resetToHome and onOrdersTabReselected write it.
     */
    private val menuItemRequests = SingleLiveEvent<Int>()
    val menuItemUpdates = menuItemRequests

    // событие на сброс состояния заказов (при выходе из вкладки Заказы)
    private val ordersResetEvents = SingleLiveEvent<Unit>()
    val ordersResetEventsLive = ordersResetEvents

    /**
     * Fires when HOME is tapped while HOME is already the current tab.
     */
    private val homeResetEvents = SingleLiveEvent<Unit>()
    val homeResetEventsLive = homeResetEvents

    /**
     * Emits the destination stack's deepLinkPath when the previous tab was CART.
     */
    private val deepLinkPaths = SingleLiveEvent<String>()
    val deepLinkPathsLive = deepLinkPaths

    /**
     * Holds a factory rather than a Snackbar, so the view supplies its own anchor View; being
     * plain LiveData, the last factory is kept and re-delivered to new observers.
     */
    private val snackbarEvents = MutableLiveData<(View) -> Snackbar>()
    val snackbarEventsLive = snackbarEvents

    private val dotBadgeEvents = MutableLiveData<DotBadgeData>()
    val dotBadgeEventsLive = dotBadgeEvents

    /**
     * Starts at HOME. It is compared with the tapped id to detect a HOME reselect and is forced
     * back to HOME whenever a tap is refused.
     */
    private var currentMenuItemId: Int

    init {
        currentMenuItemId = StacksHolderFragment.Stack.HOME.menuItemId

        // The cast throws if the saved state holds no NavigationTarget under "deep_link_arg", so
        // this key must always be supplied.
        val navigationTarget = savedStateHandle.get<Any>("deep_link_arg") as NavigationTarget
        // Marker to tab: Empty→PROFILE, Success→ORDERS, Loading→CART, each requested from the view
        // and recorded as current. These match the markers passed to removeBriveVia in
        // onNavigationItemSelected.
        launch {
            authInteractor.getBriveViaState().collect {
                when (it) {
                    is SealedMarker.EmptyMarker -> {
                        val menuItem = StacksHolderFragment.Stack.PROFILE.menuItemId
                        menuItemRequests.setValue(menuItem)
                        currentMenuItemId = menuItem
                    }
                    is SealedMarker.SuccessMarker -> {
                        val menuItem = StacksHolderFragment.Stack.ORDERS.menuItemId
                        menuItemRequests.setValue(menuItem)
                        currentMenuItemId = menuItem
                    }
                    is SealedMarker.FailureMarker -> {
                        // Failure only records HOME as current and emits no request, so the tab
                        // the view shows is left as it is.
                        val menuItem = StacksHolderFragment.Stack.HOME.menuItemId
                        currentMenuItemId = menuItem
                    }
                    is SealedMarker.LoadingMarker -> {
                        val menuItem = StacksHolderFragment.Stack.CART.menuItemId
                        menuItemRequests.setValue(menuItem)
                        currentMenuItemId = menuItem
                    }
                }
            }
        }

        // Requests the starting tab for the deep link target; e.g. a CodeTarget asks for PROMO.
        // currentMenuItemId is not changed here and stays as the collector or the default left it.
        when (navigationTarget) {
            is NavigationTarget.ShopTarget,
            is NavigationTarget.ResultTarget -> menuItemUpdates.setValue(StacksHolderFragment.Stack.HOME.menuItemId)
            is NavigationTarget.CodeTarget -> menuItemUpdates.setValue(StacksHolderFragment.Stack.PROMO.menuItemId)
            is NavigationTarget.SimpleTarget -> menuItemUpdates.setValue(StacksHolderFragment.Stack.CART.menuItemId)
            is NavigationTarget.ItemTarget -> menuItemUpdates.setValue(StacksHolderFragment.Stack.ORDERS.menuItemId)
            is NavigationTarget.ClosingTarget -> menuItemUpdates.setValue(StacksHolderFragment.Stack.PROFILE.menuItemId)
        }
    }

    /**
     * Uses setValue, so it must be called on the main thread; the latest badge state is kept for
     * later observers.
     */
    fun postDotBadge(menuItemId: Int, isNeedShow: Boolean) {
        dotBadgeEvents.value = DotBadgeData(menuItemId, isNeedShow)
    }

    fun getNavigationEvents(): MutableLiveData<Any> = navigationEvents

    /**
     * Returns true only when the tab is accepted; returns false for an unknown id, a gated
     * unregistered user or a CART tap without a valid address.
     */
    fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        // Captured before currentMenuItemId is overwritten, because the transition events below
        // depend on the tab being left.
        val prevMenuItemId = currentMenuItemId
        val newMenuItemId = menuItem.itemId
        val homeMenuItemId = StacksHolderFragment.Stack.HOME.menuItemId
        // Empty string when no delivery address is set; it is passed to the analytics calls.
        val address = addressInteractor.getAddress()?.formattedAddress.orEmpty()

        // Runs before the stack lookup, so any non-ORDERS id, even an unknown one, resets the
        // orders state.
        if (newMenuItemId != StacksHolderFragment.Stack.ORDERS.menuItemId) {
            ordersResetEvents.setValue(Unit)
        }
        if (newMenuItemId == homeMenuItemId && currentMenuItemId == newMenuItemId) {
            homeResetEvents.setValue(Unit)
        }

        // Assigned before validation: an unknown id leaves this set to that id when false is
        // returned, while the refused branches below put HOME back.
        currentMenuItemId = newMenuItemId
        val newStack = StacksHolderFragment.Stack.values().find { it.menuItemId == newMenuItemId } ?: return false

        // незарегистрированный пользователь: запускаем авторизацию и остаёмся на главной вкладке
        if (newStack == StacksHolderFragment.Stack.PROFILE
            && profileInteractor.getCurrentSession() == RegistrationState.UNREGISTERED
        ) {
            // Each unregistered branch logs an event, starts removeBriveVia with the marker mapped
            // to this tab (Empty→PROFILE, Success→ORDERS, Loading→CART), marks HOME as current and
            // falls through to return false.
            analytics.logGiftApplied()
            launch {
                authInteractor.removeBriveVia(SealedMarker.EmptyMarker)
            }
            currentMenuItemId = homeMenuItemId
        } else if (newStack == StacksHolderFragment.Stack.ORDERS
            && profileInteractor.getCurrentSession() == RegistrationState.UNREGISTERED
        ) {
            analytics.logSortSelected(address)
            launch {
                authInteractor.removeBriveVia(SealedMarker.SuccessMarker)
            }
            currentMenuItemId = homeMenuItemId
        } else if (newStack == StacksHolderFragment.Stack.CART
            && profileInteractor.getCurrentSession() == RegistrationState.UNREGISTERED
        ) {
            analytics.logPickupOpened(address)

            launch {
                authInteractor.removeBriveVia(SealedMarker.LoadingMarker)
            }
            currentMenuItemId = homeMenuItemId
        } else {
            // A registered user may open CART only with a usable address: DELIVERY needs a
            // non-null address, and PICKUP needs a pickup point other than PickupAddress.Unknown.
            if(newStack == StacksHolderFragment.Stack.CART) {
                val isInvalidAddress = when (addressInteractor.observeAddressState().value) {
                    app.checkout.DeliveryType.DELIVERY -> addressInteractor.getAddress() == null
                    app.checkout.DeliveryType.PICKUP -> addressInteractor.getPickupAddress() == PickupAddress.Unknown
                }
                if (isInvalidAddress) {
                    currentMenuItemId = homeMenuItemId
                    // Reads the delivery type again to choose the message: for DELIVERY, add an
                    // address; otherwise, pick a market.
                    val errorMessage = if (addressInteractor.observeAddressState().value == app.checkout.DeliveryType.DELIVERY) {
                        resourceProvider.getString(R.string.catalog_add_delivery_address_message)
                    } else {
                        resourceProvider.getString(R.string.catalog_select_market_for_pickup_message)
                    }
                    // Returning false keeps the tab unselected, and HOME is already recorded as
                    // current.
                    postMessage(errorMessage)
                    return false
                }
            }


            val cartMenuItemId = StacksHolderFragment.Stack.CART.menuItemId
            val ordersMenuItemId = StacksHolderFragment.Stack.ORDERS.menuItemId

            // Transition rules: leaving CART emits the destination's deep link path (a CART
            // reselect emits CART's own path); leaving ORDERS logs one event per destination. Each
            // destination then logs its own event; e.g. CART→HOME emits HOME.deepLinkPath and then
            // logPermissionRequested(address).
            when (newStack) {
                StacksHolderFragment.Stack.HOME -> {
                    if (prevMenuItemId == cartMenuItemId) {
                        deepLinkPaths.setValue(StacksHolderFragment.Stack.HOME.deepLinkPath)
                    } else if (prevMenuItemId == ordersMenuItemId) {
                        analytics.logMapRecentered()
                    }
                    analytics.logPermissionRequested(address)
                }
                StacksHolderFragment.Stack.CART -> {
                    if (prevMenuItemId == cartMenuItemId) {
                        deepLinkPaths.setValue(StacksHolderFragment.Stack.CART.deepLinkPath)
                    } else if (prevMenuItemId == ordersMenuItemId) {
                        analytics.logFeedbackOpened()
                    }
                    analytics.logPickupOpened(address)
                }
                StacksHolderFragment.Stack.ORDERS -> {
                    if (prevMenuItemId == cartMenuItemId) {
                        deepLinkPaths.setValue(StacksHolderFragment.Stack.ORDERS.deepLinkPath)
                    } else if (prevMenuItemId == ordersMenuItemId) {
                        analytics.logFavoritesClosed()
                    }
                    analytics.logSortSelected(address)
                }
                StacksHolderFragment.Stack.PROFILE -> {
                    if (prevMenuItemId == cartMenuItemId) {
                        deepLinkPaths.setValue(StacksHolderFragment.Stack.PROFILE.deepLinkPath)
                    } else if (prevMenuItemId == ordersMenuItemId) {
                        analytics.logOrderEdited()
                    }
                    analytics.logGiftApplied()
                }
                else -> {}
            }

            // Publishes the stack's position in declaration order, not its menu item id.
            selectedMenuItemSource.setValue(StacksHolderFragment.Stack.values().indexOf(newStack))
            return true
        }

        // Reached only after an unregistered branch.
        return false
    }

    /**
     * Requests HOME from the view and records it as current in one step.
     */
    fun resetToHome() {
        val menuItem = StacksHolderFragment.Stack.HOME.menuItemId
        menuItemRequests.setValue(menuItem)
        currentMenuItemId = menuItem
    }

    /**
     * Requests ORDERS only when the previous tab was another one, so nothing is emitted if ORDERS
     * was already the previous tab.
     */
    fun onOrdersTabReselected(previousItemId: Int) {
        if (previousItemId != StacksHolderFragment.Stack.ORDERS.menuItemId) {
            val menuItem = StacksHolderFragment.Stack.ORDERS.menuItemId
            menuItemRequests.setValue(menuItem)
            currentMenuItemId = menuItem
        }
    }

    /**
     * Forwards the exception and its key/value pairs to the error reporter unchanged.
     */
    fun logNonFatal(e: Exception, eventParams: List<Pair<String, String>>) =
        crashlyticsClient.reportErrorWithParams(e, eventParams)

    /**
     * Sends only the tab-specific badge analytics event; it does not post to dotBadgeEvents, and
     * unknown ids are ignored.
     */
    fun setDotBadge(menuItem: MenuItem, badgeStatus: Boolean) =
        when (menuItem.itemId) {
            StacksHolderFragment.Stack.HOME.menuItemId -> analyticsCategory.trackMarkerTapped(badgeStatus)
            StacksHolderFragment.Stack.ORDERS.menuItemId -> analyticsCategory.trackFilterToggle(badgeStatus)
            StacksHolderFragment.Stack.PROFILE.menuItemId -> analyticsCategory.trackDeliveryChanged(badgeStatus)
            StacksHolderFragment.Stack.CART.menuItemId -> analyticsCategory.trackBannerShown(badgeStatus)
            else -> {}
        }

    /**
     * The view builds the Snackbar by calling the factory with its own View.
     */
    fun showSnackbar(snackbarFactory: (View) -> Snackbar) {
        snackbarEvents.value = snackbarFactory
    }

    /**
     * Tab id together with whether its dot badge should be visible.
     */
    data class DotBadgeData(val menuItemId: Int, val isNeedShow: Boolean)
}
