/*
 * Holds the state of a paged orders list: it fetches pages of orders from the orders repository,
 * keeps every loaded order in one growing list and publishes it as OrderItem rows through
 * LiveData, with trailing placeholder rows while more pages remain. Loading starts at
 * construction, where a deep-link target from the saved state is turned into one-shot navigation
 * events before the first page is requested. Scroll position drives further page requests, and
 * resume, deep links or item timers restart paging from the first page. Every load runs in
 * loadOrdersJob, which is cancelled before a new one starts, so only one page chain is active at a
 * time.
 */
package app.viewmodel.factory

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.adapter2.LoadState
import app.adapter2.OrderItem
import app.checkout.OrdersInfo
import app.checkout.RegistrationState
import app.featureflag.LoyaltyPointsInCartFlag
import logging.AppLogger
import app.orders.navigation.OrdersNavigator
import analytics.api.AnalyticsErrorReporter
import analytics.api.MapScreenEvents
import content.ContentState
import core.base.ResourceViewModel
import resources.ResourceProvider
import destination.NavigationTarget
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import repository2.FeatureToggleRepository
import repository2.BriveViaRepository
import repository2.OrderRepository
import repository2.ProfileRepository
import repository2.ReplacementRepository
import ru.sysavik.client.entity.Order
import ru.sysavik.client.network.exception.HttpException
import java.util.Calendar
import java.util.TimeZone

class OrdersViewModel(
    savedStateHandle: SavedStateHandle,
    private val ordersInteractor: OrderRepository,
    private val profileInteractor: ProfileRepository,
    private val authInteractor: BriveViaRepository,
    private val replacementInteractor: ReplacementRepository,
    private val featureTogglesInteractor: FeatureToggleRepository,
    private val analytics: MapScreenEvents,
    resourceProvider: ResourceProvider,
    private val firebaseCrashlyticsClient: AnalyticsErrorReporter,
) : ResourceViewModel(resourceProvider) {

    /**
     * Overall screen state: PROGRESS while the first page loads, then EMPTY, CONTENT or ERROR from
     * handleOrders, the error paths or resetState.
     */
    private val loadingState = MutableLiveData<ContentState>()
    val loadingStateLiveData: LiveData<ContentState>
        get() = loadingState

    /**
     * Loaded orders mapped to OrderItem, with up to ELEMENTS_PLACEHOLDERS_COUNT empty items
     * appended while later pages exist.
     */
    private val ordersListState = MutableLiveData<List<OrderItem>>()
    val ordersList: LiveData<List<OrderItem>>
        get() = ordersListState

    /**
     * One-shot events, so a navigation or dialog request is delivered once rather than replayed to
     * a new observer.
     */
    private val openOrderNumberEvent = SingleLiveEvent<String>()
    val orderNumberEvent: LiveData<String>
        get() = openOrderNumberEvent

    private val replacementOrderNumberEvent = SingleLiveEvent<String>()
    val replacementOrderNumberLiveData: LiveData<String>
        get() = replacementOrderNumberEvent

    private val refreshEvent = SingleLiveEvent<Unit>()
    val refreshLiveData: LiveData<Unit>
        get() = refreshEvent

    private val pageLoadedEvent = SingleLiveEvent<Unit>()
    val pageLoadedLiveData: LiveData<Unit>
        get() = pageLoadedEvent

    val stateInvalidatedEvent = SingleLiveEvent<Unit>()
    val pendingActionEvent = SingleLiveEvent<Any>()
    private val hideErrorEvent = SingleLiveEvent<Unit>()
    val hideErrorLiveData: LiveData<Unit>
        get() = hideErrorEvent
    private val selectionClearEvent = SingleLiveEvent<Unit>()
    val selectionClearLiveData: LiveData<Unit>
        get() = selectionClearEvent

    private val deepLinkEvent = SingleLiveEvent<OrdersNavigator.RepayDialogData>()
    val deepLinkLiveData: LiveData<OrdersNavigator.RepayDialogData>
        get() = deepLinkEvent

    /**
     * Read once at construction; when the key is absent, EmptyItemTarget makes
     * handleDeepLinkScreen do nothing except hide the error.
     */
    private val deepLinkScreen =
        savedStateHandle.get<NavigationTarget.ItemTarget>(LAUNCHED_FROM_DEEP_LINK_ARG_TAG)
            ?: NavigationTarget.ItemTarget.EmptyItemTarget

    private var replacementsJob: Job? = null

    /**
     * Paging state, all reset by a load of START_PAGE; ordersCount stays -1 only until the first
     * successful response sets the server total.
     */
    private var currentPage: Int = 0
    private var lastRequestedPage: Int = 0
    private var pageSize = 0
    private var pageLoadingState: LoadState = LoadState.DATA
    /**
     * Pages whose orders were already appended, so one page delivered twice does not duplicate
     * rows.
     */
    private val loadedPages = arrayListOf<Int>()
    private val orders = arrayListOf<Order>()
    private var ordersCount = -1
    private var pageCount = 1
    private var loadOrdersJob: Job? = null
    private var ignoreHoldErrors = false

    init {
        // UNDISPATCHED runs loadInitialState on the calling thread up to its first suspension, so
        // deep-link events and PROGRESS are set before the constructor returns.
        loadOrdersJob = launch(start = CoroutineStart.UNDISPATCHED) {
            loadInitialState()
        }
    }

    /**
     * Cancels the running load and clears the visible list; counters and loaded orders are left as
     * they are.
     */
    fun resetState() {
        loadOrdersJob?.cancel()
        ordersListState.value = listOf()
        loadingState.value = ContentState.EMPTY
    }

    fun onItemsObserved(position: Int) {
        // Triggers once the visible position reaches the last half page, for example 20 orders
        // with pageSize 20 give a threshold of 10.
        val needLoadNextPage = position >= orders.size - pageSize / 2
        AppLogger.tag(OrdersViewModel::class.java.name)
        AppLogger.d("canRequestNextPage page = $needLoadNextPage")
        if (!needLoadNextPage) {
            return
        }

        AppLogger.tag(OrdersViewModel::class.java.name)
        AppLogger.d("current page = $currentPage")
        val nextPage = currentPage + 1
        // A next page is requested only while fewer orders are held than the server total and no
        // page load is in flight.
        val canLoadNextPage = ((
                orders.size < ordersCount &&
                        pageLoadingState != LoadState.LOADING &&
                        nextPage > currentPage
                ))
        AppLogger.tag(OrdersViewModel::class.java.name)
        AppLogger.d(
            "canLoadNextPage = $canLoadNextPage, " +
                    "ordersList.count() = ${orders.size} && totalCount = $ordersCount, " +
                    "pageLoadingState = $pageLoadingState, " +
                    "nextPage $nextPage"
        )
        if (canLoadNextPage) {
            AppLogger.tag(OrdersViewModel::class.java.name)
            AppLogger.d("canLoadNextPage page = $nextPage")
            loadOrdersJob?.cancel()
            // Replaces any running load job, so the new request owns loadOrdersJob.
            loadOrdersJob = launch { loadOrdersByPage(nextPage) }
        } else {
            // Remember the furthest page the user scrolled to while a page is still loading
            if (pageSize == 0) return
            // Maps the position to a one-based page, for example position 45 with pageSize 20
            // gives (44 / 20) + 1 = 3; loadOrdersByPage later loads up to this page in a chain.
            val page = (position - 1) / pageSize + 1
            if (lastRequestedPage < page) {
                lastRequestedPage = page
            }
        }
    }

    fun onErrorRetry() {
        analytics.logDeliveryOpened()
        refreshEvent.value = null
    }

    /**
     * Placeholder items have no model, and HOLD_ERROR orders open nothing; other orders are logged
     * and then routed by status.
     */
    fun onOrderClicked(item: OrderItem) {
        val order = item.model
        when {
            order == null -> return
            order.status == Order.OrderStatus2.HOLD_ERROR -> return
            else -> analytics.logPromoApplied(
                order.orderStatus,
                "${order.totalSum}",
            )
        }

        when (order.status) {
            // Orders awaiting replacement reconciliation open the replacement flow instead of the
            // order details.
            Order.OrderStatus2.RECONCILIATION_REPLACEMENTS -> {
                replacementOrderNumberEvent.value = order.id
            }
            else -> {
                openOrderNumberEvent.value = item.model?.id
            }
        }
    }
    /**
     * Restarts paging from START_PAGE, cancelling any running page or replacement job first.
     */
    fun reloadOrders() {
        loadOrdersJob?.cancel()
        loadOrdersJob = launch {
            loadingState.value = ContentState.PROGRESS
            loadOrdersByPage(page = START_PAGE)
        }

        replacementsJob?.cancel()
        replacementsJob = launch {
            reloadReplacements()
        }
    }

    fun handleDeepLinkUrl(url: String?) {
        // Reload only for URLs starting with ROUTE and only for a registered session.
        if (url != null && url.startsWith(ROUTE) && profileInteractor.getCurrentSession() == RegistrationState.REGISTERED
        ) {
            reloadOrders()
        }
    }

    /**
     * Each resume logs an event and reloads from the first page, dropping whatever page request
     * was still running.
     */
    fun onScreenResumed() {
        analytics.logMapLocateMe()
        loadOrdersJob?.cancel()
        loadOrdersJob = launch { refreshOrderScreen() }

        replacementsJob?.cancel()
        replacementsJob = launch { reloadReplacements() }
    }

    override fun handleHttpException(exception: HttpException) {
        // The error state replaces the list only when no orders are shown; otherwise the loaded
        // rows stay visible.
        if (orders.isEmpty()) loadingState.value = ContentState.ERROR
        super.handleHttpException(exception)
    }

    private suspend fun loadInitialState() {
        handleDeepLinkScreen()
        loadOrdersByPage(START_PAGE)
    }

    private suspend fun refreshOrderScreen() {
        loadOrdersByPage(START_PAGE)
    }

    private suspend fun reloadReplacements() {
    }

    /**
     * Posts the repay dialog data for the deep-link observer from a coroutine.
     */
    private fun repeatOrder(orderId: String, paymentLink: String?) {
        launch {
            deepLinkEvent.value = OrdersNavigator.RepayDialogData(orderId, paymentLink)
        }
    }

    private fun handleDeepLinkScreen() {
        // Detail and replacement targets become the matching open event with the target id; list
        // and empty targets open nothing.
        when (val screen = deepLinkScreen) {
            NavigationTarget.ItemTarget.EmptyItemTarget,
            NavigationTarget.ItemTarget.ListTarget -> Unit
            is NavigationTarget.ItemTarget.DetailTarget -> {
                openOrderNumberEvent.value = screen.id
            }
            is NavigationTarget.ItemTarget.ReplacementTarget -> {
                replacementOrderNumberEvent.value = screen.id
            }
            else -> Unit
        }
        // Sent for every target, including the empty one.
        hideErrorEvent.value = null
    }

    private suspend fun loadOrdersByPage(page: Int) {
        // Pages beyond the known page count are ignored; pageCount starts at 1, so before the
        // first response only START_PAGE can load.
        if (pageCount < page) {
            return
        }
        pageLoadingState = LoadState.LOADING
        AppLogger.tag(OrdersViewModel::class.java.name)
        AppLogger.d("loadOrdersByPage page = $page")
        val isInitialLoading = page == START_PAGE
        // A first-page load starts paging over: the held orders, loaded pages, counters and the
        // visible list are all cleared.
        if (isInitialLoading) {
            loadingState.value = ContentState.PROGRESS
            orders.clear()
            loadedPages.clear()
            ordersListState.value = listOf()
            ordersCount = 0
            pageCount = 1
            pageLoadingState = LoadState.DATA
            currentPage = 0
            lastRequestedPage = 0
            pageSize = 0
        }
        // Local name shadows the orders field; the held list is only updated in handleOrders.
        val orders: OrdersInfo
        try {
            orders = ordersInteractor.loadOrders(page)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // On failure the page stays unloaded and currentPage is unchanged, so a later scroll
            // can request the same page again.
            pageLoadingState = LoadState.ERROR
            pageLoadedEvent.value = null
            if (e is HttpException) {
                handleHttpException(e)
            } else {
                loadingState.value = ContentState.ERROR
            }
            return
        }

        handleOrders(orders, isInitialLoading, page)
        currentPage = page
        // If scrolling passed this page during loading, the next page is fetched at once, for
        // example page 1 loaded with lastRequestedPage 3 loads 2 and then 3 while pageLoadingState
        // stays LOADING.
        if (lastRequestedPage > page &&
            // На случай, если пользователь успел прокрутить к концу списка
            lastRequestedPage - page != 0
        ) {
            AppLogger.tag(OrdersViewModel::class.java.name)
            AppLogger.d("load awaiting page = $page")
            loadOrdersByPage(page + 1)
        } else {
            // Only the final page of a chain marks loading finished and signals the page-loaded
            // event.
            pageLoadingState = LoadState.DATA
            pageLoadedEvent.value = Unit
        }
    }

    private suspend fun handleOrders(ordersInfo: OrdersInfo, isInit: Boolean, requestedPage: Int) {
        // Appends only on the first delivery of a page, but the list below is rebuilt from all
        // held orders every time.
        if (!loadedPages.contains(requestedPage)) {
            loadedPages.add(requestedPage)
            orders.addAll(ordersInfo.orders)
        }

        val placeHolders = if (isInit) {
            selectionClearEvent.value = null
            ordersCount = ordersInfo.count
            // A reported page count below 1 is clamped to 1, so an empty result still allows the
            // first page.
            pageCount = ordersInfo.pagesCount.let { pagesCount ->
                if (pagesCount < 1) {
                    1
                } else {
                    pagesCount
                }
            }
            // The first page's size becomes the page size used by the scroll thresholds in
            // onItemsObserved.
            pageSize = orders.size
            // Placeholders are added only while a later page exists, for example two empty rows
            // after page 1 of 3 and none after page 3.
            if (requestedPage < pageCount) arrayOfNulls<Order>(ELEMENTS_PLACEHOLDERS_COUNT) else arrayOfNulls<Order>(0)
        } else {
            if (requestedPage < pageCount) arrayOfNulls<Order>(ELEMENTS_PLACEHOLDERS_COUNT) else arrayOfNulls<Order>(0)
        }
        // Every held order is converted again, so the suspending conversion and its analytics run
        // for every row on each page load.
        val ordersWithPlaceholders = orders
            .toMutableList<Order?>()
            .also {
                AppLogger.tag(OrdersViewModel::class.java.name)
                AppLogger.d("ordersWithPlaceholders count = ${it.size}")
            }
            .apply { addAll(placeHolders) }
            .map { convertOrderToOrderItem(it) }
        ordersListState.value = ordersWithPlaceholders
        // EMPTY only when no rows are posted at all, placeholders included.
        loadingState.value = when (ordersList.value.isNullOrEmpty()) {
            true -> {
                analytics.logSettingsOpened()
                ContentState.EMPTY
            }
            else -> {
                analytics.logSplashDone()
                ContentState.CONTENT
            }
        }

    }

    /**
     * Null entries are the trailing placeholders and become empty items.
     */
    private suspend fun convertOrderToOrderItem(order: Order?): OrderItem {
        if (order == null) {
            return OrderItem()
        }

        // While ignoreHoldErrors is false, hold-error statuses are rewritten to CANCELED on the
        // Order object itself before it is shown.
        if (!ignoreHoldErrors) {
            when (order.status) {
                Order.OrderStatus2.HOLD_ERROR,
                Order.OrderStatus2.CANCELED_BY_HOLD_ERROR -> {
                    order.status = Order.OrderStatus2.CANCELED
                }
                else -> Unit
            }
        }
        analytics.logSettingsChanged(order.orderStatus, "${order.totalSum}")

        // For reconciliation orders the replacement time is fetched, set to the default time zone
        // and moved ADD_TIME_MINUTES later, for example 12:00 becomes 12:16.
        val replacementChatStartTime =
            if (order.status == Order.OrderStatus2.RECONCILIATION_REPLACEMENTS) {
                replacementInteractor.getReplacements(order.id).replacementTime?.apply {
                    timeZone = TimeZone.getDefault()
                    add(Calendar.MINUTE, ADD_TIME_MINUTES)
                }
            } else null

        val loyaltyPointsInCartEnabled = featureTogglesInteractor
            .isFeatureEnabled(LoyaltyPointsInCartFlag)

        // The trailing lambda, handed to OrderItem, reports an IllegalStateException with the
        // order text to the error reporter.
        val item = OrderItem(
                order,
                replacementChatStartTime,
                loyaltyPointsInCartEnabled,
            ) {
            val msg = "Orders Fragment -> Orders list. \nOrder: $order"
            val params = listOf("ORDER ITEM HAS ZERO ID" to msg)
            firebaseCrashlyticsClient.reportErrorWithParams(
                IllegalStateException("Order has zero identifier"),
                params,
            )
        }

        item.onHoldErrorShown = {
            val order = item.model
            analytics.logTabSelected("${order?.totalSum}")
        }
        // Callbacks set on the item capture this order, so clicks act on the order the item was
        // built from.
        item.onChangeClick = {
            analytics.logDeliveryAddressChosen(order.orderStatus, "${order.totalSum}")
            replacementOrderNumberEvent.value = order.id
        }
        item.onPayAgainClick = {
            val model = item.model
            analytics.logHistoryOpened("${model?.totalSum}")
            repeatOrder(order.id, order.paymentLink)
        }
        item.onStatusUpdate = {
            analytics.logCitiesCurtainFilter(order.orderStatus, "${order.totalSum}")
        }
        // When either timer of the item finishes, paging restarts from the first page so statuses
        // are fetched again.
        item.onCountdownFinished = {
            reloadOrders()
        }
        item.onReconciliationTimerFinished = {
            reloadOrders()
        }
        return item
    }

    companion object {
        /**
         * Minutes added to the replacement time in convertOrderToOrderItem.
         */
        const val ADD_TIME_MINUTES = 16
        const val ELEMENTS_PLACEHOLDERS_COUNT = 2
        const val LAUNCHED_FROM_DEEP_LINK_ARG_TAG = "deep_link_screen"
        /**
         * Page numbers start at 1; loading this page also resets all paging state.
         */
        const val START_PAGE = 1
        const val ROUTE = "acme.delivery://client.example/orders"
    }
}
