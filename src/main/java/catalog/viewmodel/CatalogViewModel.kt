/*
 * Holds the state of the catalog screen and turns screen callbacks into analytics calls,
 * repository calls and one-shot events. At construction it starts separate coroutines for the deep
 * link, the pickup shop state, order statuses, categories, stories and the address and service
 * subscriptions. Several of these coroutines receive the view model itself and work on its
 * internal members. The pending deep-link fields are the main shared state: handleDeepLink fills
 * them and loadCategories later reads them to pick a category. reloadJob keeps only the newest
 * categories load running, and shopData holds whichever shop lookup finished last.
 */
package catalog.viewmodel

import analytics.api.MapScreenEvents
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import core.base.BaseViewModel
import destination.NavigationTarget
import repository2.AddressRepository
import repository2.AppUpdateRepository
import repository2.CartRepository
import repository2.CartTracker
import repository2.CategoryRepository
import repository2.FeatureToggleRepository
import repository2.OrderRepository
import repository2.ProfileRepository
import repository2.ShopRepository
import repository2.ShopServiceRepository
import repository2.StoriesRepository
import livedata.SingleLiveEvent
import picker.Selector
import app.adapter.CatalogCategoryItem
import app.adapter.ReplacementItem
import app.adapter.StoriesItem
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.checkout.DeliveryType
import app.checkout.RegistrationState
import order.status.OrderUiStatus
import app.orders.navigation.OrdersNavigator
import analytics.events.AnalyticsTracker
import ru.sysavik.client.catalog_impl.models.SelectedCategory
import ru.sysavik.client.entity.Address
import ru.sysavik.client.entity.Category
import ru.sysavik.client.entity.WorkTime
import ru.sysavik.client.entity.cart.CartData
import ru.sysavik.client.entity.orders.OrderStatus
import ru.sysavik.client.entity.pickup.PickupAddress
import ru.sysavik.client.entity.pickup.PickupState
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.client.entity.shop.ShopData
import ru.sysavik.client.entity.stories.Stories
import ru.sysavik.client.network.exception.HttpException
import shopservice.toSelectedTitle
import shopservice.toUnselectedTitle
import content.ContentState
import app.featureflags.CatalogLevelFlag
import app.featureflags.PickupMarketingFlag
import app.featureflags.RedesignMainFlag
import app.tracking.EventTracker
import app.product.PickupHeaderDataModel
import app.product.ServiceSelectPayload
import uimodels.ServicesState
import app.preferences.PreferenceManager
import resources.ResourceProvider
import app.galvenor.shop.OrderAcceptanceStatus

/**
 * ViewModel for catalog screen with pickup / delivery tracking.
 */
class CatalogViewModel(
    savedStateHandle: SavedStateHandle,
    private val categoriesInteractor: CategoryRepository,
    internal val marketInteractor: ShopRepository,
    private val ordersInteractor: OrderRepository,
    internal val addressInteractor: AddressRepository,
    internal val serviceInteractor: ShopServiceRepository,
    internal val storiesInteractor: StoriesRepository,
    private val featuresManager: Selector,
    private val profileInteractor: ProfileRepository,
    internal val configInteractor: AppUpdateRepository,
    internal val featureTogglesInteractor: FeatureToggleRepository,
    internal val analytics: MapScreenEvents,
    internal val analyticsCatalog: EventTracker,
    private val digineticaInteractor: CartTracker,
    private val pickupAnalytics: AnalyticsTracker,
    private val cartInteractor: CartRepository,
    private val preferenceManager: PreferenceManager,
    internal val resourceProvider: ResourceProvider
) : BaseViewModel() {

    // region Scroll & pending deep link data
    private var currentScrollPosition: Float? = null

    /**
     * Set by handleDeepLink from a category link and consumed by loadCategories, which clears it
     * after the lookup. A value of digits only is matched against category ids, and any other
     * value against category codes.
     */
    private var pendingCategoryId: String? = null
    /**
     * Checked by loadCategories against the children of the matched category, but never cleared
     * there. Only clearPendingCategory resets it, so getSelectedSubcategoryName keeps returning it
     * until then.
     */
    private var pendingSubcategoryCode: String? = null
    /**
     * restartCategoriesLoading cancels this job before starting a new one, so only the newest load
     * writes categories and consumes the pending link.
     */
    private var reloadJob: Job? = null
    /**
     * The shop most recently returned by findShopByAddress; it is null when there was no address.
     * Several coroutines write it, and the last one to finish wins.
     */
    internal var shopData: ShopData? = null
    internal var isUserLoggedIn: Boolean = false
    // endregion

    // region Screen state
    internal val screenStateLiveData = MutableLiveData<ContentState>()
    val screenState: LiveData<ContentState> = screenStateLiveData

    /**
     * replay = 1 lets an observer that subscribes after init's emit still receive the Unit through
     * stateLiveData.
     */
    private val stateFlow = MutableSharedFlow<Unit>(replay = 1)
    val stateLiveData = stateFlow.asLiveData()

    val shopWorkStatus = MutableLiveData<Pair<OrderAcceptanceStatus, WorkTime>>()
    val shopWorkStatusLiveData = shopWorkStatus

    /** The shop's additional delivery time in minutes; null hides the notice. */
    internal val timeLimitMutableLiveData = MutableLiveData<Long?>()
    val cteCount: LiveData<Long?> = timeLimitMutableLiveData
    // endregion

    // region Categories
    private val categoriesLiveData = MutableLiveData<List<CatalogCategoryItem>>()
    /**
     * Refers to the same mutable instance as categoriesLiveData. loadCategories fills it from the
     * cached categories, each wrapped with a null flag.
     */
    val categoriesPublicLiveData = categoriesLiveData
    // endregion

    // region Orders
    internal val orderStatusLiveData = MutableLiveData<List<ReplacementItem>>()
    val orderStatusPublicLiveData = orderStatusLiveData
    // endregion

    // region Stories
    private val categoryItemsLiveData = SingleLiveEvent<List<StoriesItem>>()
    val categoryItemsPublicLiveData = categoryItemsLiveData

    /**
     * startPreloadingImages sets one URL after another. An active observer receives each of them,
     * while an observer that is not active sees only the last one.
     */
    private val preloadImageUrlLiveData = MutableLiveData<String>()
    val preloadImageUrl = preloadImageUrlLiveData
    // endregion

    // region Compilations
    private val categoryItemsSource = MutableLiveData<List<CatalogCategoryItem>>()
    val categoryItemsSourcePublic = categoryItemsSource
    // endregion

    // region Selected category / subcategory
    private val selectedCategoryEvents = SingleLiveEvent<SelectedCategory>()
    val selectedCategoryEventsPublic = selectedCategoryEvents

    /**
     * Used only when CatalogLevelFlag is on and the chosen category is nested; every other
     * selection goes through selectedCategoryEvents.
     */
    private val selectedSubcategoryEvents = SingleLiveEvent<SelectedCategory>()
    val selectedSubcategoryEventsPublic = selectedSubcategoryEvents
    // endregion

    // region Address & delivery
    private val addressEvents = SingleLiveEvent<Unit>()
    val addressEventsPublic = addressEvents
    /**
     * Refreshed from addressInteractor.getAddress on resume, in refreshAddress and in the
     * non-pickup init path. Its formattedAddress feeds several analytics calls, and "" is sent
     * when it is unset.
     */
    internal val addressLiveData = MutableLiveData<Address>()

    /**
     * removeServiceAndRefresh sets this to the service matching a code, or to null when no code
     * matches. The pickup and delivery handlers read its current value.
     */
    internal val shopServiceLiveData = MutableLiveData<ShopService>()
    /**
     * onAlertCloseClick resets this to (false, "").
     */
    internal val addressWithErrorLiveData = MutableLiveData<Pair<Boolean, String>>()
    val addressWithErrorPublic = addressWithErrorLiveData

    val navigationEvents = SingleLiveEvent<Unit>()

    /** Fired when the search bar is tapped; the screen opens the product search. */
    val openSearchEvent = SingleLiveEvent<Unit>()

    private val serviceEditEvents = SingleLiveEvent<Unit>()
    val serviceEditEventsPublic = serviceEditEvents

    private val productEvents = SingleLiveEvent<String>()
    val productEventsPublic = productEvents

    private val productCategoryEvents = SingleLiveEvent<String>()
    val productCategoryEventsPublic = productCategoryEvents

    /**
     * loadCategories fires this with a null value when the deep-linked category, or its
     * subcategory, is not found.
     */
    private val addressErrorEvents = SingleLiveEvent<Unit>()
    val addressErrorEventsPublic = addressErrorEvents

    private val openOrderEvents = SingleLiveEvent<String>()
    val openOrderEventsPublic = openOrderEvents

    /**
     * removePrevStoriesFragment sets this to previousFragmentTag after a delay.
     */
    private val removeFragmentTagLiveData = MutableLiveData<String>()
    val removeFragmentTag = removeFragmentTagLiveData

    /**
     * True only when the compilations loaded and the list is non-empty; false after any failed
     * load.
     */
    private val compilationsVisibleLiveData = MutableLiveData<Boolean>()
    val compilationsVisible = compilationsVisibleLiveData
    // endregion

    // region Order status
    private val repayEvents = SingleLiveEvent<OrdersNavigator.RepayDialogData>()
    val repayEventsPublic: SingleLiveEvent<OrdersNavigator.RepayDialogData> = repayEvents

    /**
     * Fired instead of switching at once when the cart holds items, so the screen can ask before
     * the service changes.
     */
    private val serviceChangeEvents = SingleLiveEvent<ServiceSelectPayload>()
    val serviceChangeEventsPublic = serviceChangeEvents

    private val openReplacementEvents = SingleLiveEvent<String>()
    val openReplacementEventsPublic = openReplacementEvents
    // endregion

    // region Pickup / delivery type
    internal val pickupAvailable = MutableLiveData<Boolean>()
    internal val addressTypeLiveData = MutableLiveData<DeliveryType>()

    private val headerLiveData = MediatorLiveData<PickupHeaderDataModel>()
    val header = headerLiveData

    private val servicesLiveData = MediatorLiveData<ServicesState>()
    val services = servicesLiveData

    private val statusTextLiveData = MutableLiveData<String>()
    val statusText = statusTextLiveData
    // endregion

    // region Navigation / fragment tags
    private var previousFragmentTag: String = ""
    private var currentFragmentTag: String = ""
    /**
     * Read from the saved state under "deep_link_screen". When nothing was saved it is
     * DefaultShopTarget(null), which handleDeepLink treats as no link; handleDeepLink also resets
     * the field to that value after handling it.
     */
    private var deepLinkScreen: NavigationTarget.ShopTarget =
        savedStateHandle.get<NavigationTarget.ShopTarget>("deep_link_screen") ?: NavigationTarget.ShopTarget.DefaultShopTarget(null)
    // endregion

    // region Pickup map
    private val addAddressEvents = SingleLiveEvent<DeliveryType>()
    val addAddressEventsPublic = addAddressEvents
    internal val pickupShopEvents = SingleLiveEvent<PickupAddress.PickupShop>()
    /**
     * A shared flow without replay. If nothing is collecting when onServiceAndAddressEditClick
     * emits, the tap is dropped.
     */
    internal val serviceEditFlow = MutableSharedFlow<Unit>()
    internal val pickupEvents = SingleLiveEvent<DeliveryType>()
    val pickupEventsPublicAlias = pickupEvents
    /**
     * Starts as DELIVERY; checkPickupToggle copies it into addressTypeLiveData.
     */
    internal var selectedAddressType: DeliveryType = DeliveryType.DELIVERY
    /**
     * Starts empty. Until it has been filled, every code lookup in onServiceSelectionChanged and
     * removeServiceAndRefresh returns null.
     */
    private var shopServices: MutableStateFlow<List<ShopService>> = MutableStateFlow(emptyList())

    internal val pickupStateLiveData = MutableLiveData<PickupState>()
    val pickupStatePublicLiveData = pickupStateLiveData

    private val pickupShopIdLiveData = MutableLiveData<Long>()
    val pickupShopIdPublicLiveData = pickupShopIdLiveData
    // endregion

    init {
        // Read once, so the flag's value at construction decides between the pickup and non-pickup
        // setup for the whole life of the view model.
        val pickupEnabled = featuresManager.matches(RedesignMainFlag)

        // Apply the deep link passed to the screen
        launch {
            handleDeepLink()
        }

        // The selected pickup shop's state
        launch { PickUpStatusContinuation(this@CatalogViewModel).invokeSuspend() }

        // Observe order statuses, once it is known whether an unpaid order can be paid by its link
        launch {
            FeatureLinkToPayChecker(this@CatalogViewModel).invokeSuspend()
            observeOrders()
        }

        // Load categories and compilations
        launch {
            // This goes through restartCategoriesLoading so that a later restart can cancel this
            // first load.
            restartCategoriesLoading()
        }

        // Load the stories row
        launch {
            LoadStories(this@CatalogViewModel)()
        }

        // The header follows the service, the address, the pickup shop, the delivery type and the
        // pickup switch; the address and the service follow the stored ones (the service also
        // without a delivery address, for pickup), and the delivery type picks the address prompt
        // and what the header's edit tap opens.
        launch { AddressSubscription(this@CatalogViewModel)() }
        launch { AddressAndServiceSubscription(this@CatalogViewModel)() }
        launch { ServiceFlowSubscriber(this@CatalogViewModel).invokeSuspend() }
        launch { AddressTypeSubscription(this@CatalogViewModel)() }
        launch { AddressChangesSubscription(this@CatalogViewModel)() }
        launch { EditServiceClickSubscription(this@CatalogViewModel)() }

        if (pickupEnabled) {
            launch {
                // Every pickup address emission is passed along with whatever service is set at
                // that moment. If the service is still null at startup, this produces a pickup
                // address prompt.
                addressInteractor.observePickupAddress().collect { pickupAddress ->
                    onPickupServiceChanged(shopServiceLiveData.value, pickupAddress)
                }
            }
            // A one-time check made at startup: a missing address or a missing service leads to a
            // delivery address prompt.
            launch { onDeliveryServiceChanged(shopServiceLiveData.value, addressInteractor.getAddress()) }

            // Initialization of the delivery type
            launch {
                // Three cases: no address gives PICKUP; an address with PickupAddress.Unknown
                // gives DELIVERY; an address with a known pickup address gives null, which leaves
                // the stored delivery type unchanged.
                val addressType = if (addressInteractor.getAddress() == null) {
                    // If no address is selected, then initially we select pickup
                    DeliveryType.PICKUP
                } else {
                    // Checking the delivery method
                    val pickupAddress = addressInteractor.observePickupAddress().first()
                    if (pickupAddress == PickupAddress.Unknown) {
                        DeliveryType.DELIVERY
                    } else {
                        null
                    }
                }
                if (addressType != null) {
                    addressInteractor.setAddressState(addressType)
                }
            }
        } else {
            // Without the pickup flag, the address and its shop are each loaded once here and are
            // not observed afterwards.
            launch { addressLiveData.value = addressInteractor.getAddress() }
            launch { shopData = findShopByAddress(addressInteractor.getAddress()) }
        }

        // Pushes the replayed Unit so that observers of stateLiveData receive a first value.
        launch { stateFlow.emit(Unit) }
    }

    override fun onCleared() {
        // super.onCleared runs inside this coroutine, only after confirmFinishedOrders has
        // finished.
        launch {
            confirmFinishedOrders()
            super.onCleared()
        }
    }

    fun onAddDeliveryAddressClick() {
        launch {
            if (isPickupMarketingEnabled()) pickupAnalytics.trackFormSubmit()
        }
    }

    fun onAddPickupAddressClick() {
        launch {
            if (isPickupMarketingEnabled()) pickupAnalytics.trackSessionStart()
        }
    }

    /**
     * The new delivery type is stored only when PickupMarketingFlag is on; otherwise this call
     * does nothing. A type other than DELIVERY or PICKUP sends no event but is still stored.
     */
    fun onAddressTypeChanged(addressType: DeliveryType) {
        launch {
            if (isPickupMarketingEnabled()) {
                when (addressType) {
                    DeliveryType.DELIVERY -> pickupAnalytics.trackBannerShown()
                    DeliveryType.PICKUP -> pickupAnalytics.trackAppStart()
                    else -> {}
                }
                addressInteractor.setAddressState(addressType)
            }
        }
    }

    fun onCategoryItemShown(item: CatalogCategoryItem, position: Int) {
        val category = item.model
        analyticsCatalog.trackLogin(
            position.toString(),
            category.id.toString(),
            category.name
        )
    }

    fun onCategoriesScreenShown() {
        analyticsCatalog.clear()
    }

    /**
     * Each position is found with indexOf in the list the item came from. An item missing from its
     * list gives "-1", and a list with no value gives "". The origin records whether the selection
     * came from compilations or from the catalog.
     */
    fun onCategorySelected(categoryItem: CatalogCategoryItem, isCompilation: Boolean) {
        val category = categoryItem.model
        val origin: Category.Origin

        if (isCompilation) {
            val positionIndex = categoryItemsSource.value?.indexOf(categoryItem)?.toString() ?: ""
            analyticsCatalog.trackSearch(positionIndex, category.id.toString(), category.name)
            origin = Category.Origin.COMPILATIONS
        } else {
            val positionIndex = categoriesLiveData.value?.indexOf(categoryItem)?.toString() ?: ""
            val address = addressLiveData.value?.formattedAddress ?: ""
            analyticsCatalog.trackImpression(
                category.id.toString(),
                category.name,
                positionIndex,
                address
            )
            origin = Category.Origin.CATALOG
        }

        val categoryModel = categoryItem.model
        // Breadcrumbs hold the category name and, when it is not empty, the name of its first
        // child.
        val selectedCategory = SelectedCategory(
            selectedCategoryNameForAnalytics = categoryModel.name,
            categories = categoryModel.children,
            childCategories = categoryModel.children,
            selectedCategoryCode = categoryModel.code,
            selectedCategoryId = categoryModel.id,
            selectedCategoryIdForAnalytics = categoryModel.id,
            title = categoryModel.name,
            breadcrumbs = buildSubcategoryList(categoryModel)
        ).apply {
            this.category = origin
        }

        // Under CatalogLevelFlag the event is set directly, and nested categories go to the
        // subcategory event. Without the flag the value is set from a launched coroutine.
        if (featuresManager.matches(CatalogLevelFlag)) {
            if (categoryItem.model.isNestedCategory) {
                selectedSubcategoryEvents.value = selectedCategory
            } else {
                selectedCategoryEvents.value = selectedCategory
            }
        } else {
            launch {
                selectedCategoryEvents.value = selectedCategory
            }
        }
    }

    fun onAddressEditDismissed() {
        openSearchEvent.value = null
    }

    /**
     * Clears the config cache, logs the current address, and hides the error banner by setting
     * (false, "").
     */
    fun onAlertCloseClick() {
        configInteractor.clearCache()
        analytics.logAddressListItem(addressLiveData.value?.formattedAddress ?: "")
        addressWithErrorLiveData.value = Pair(false, "")
    }

    fun onAddressShown(address: String) {
        analytics.logBannerShown(address, "catalog")
    }

    fun onServiceAndAddressEditClick() {
        analytics.logDeliveryOpened()
        launch { serviceEditFlow.emit(Unit) }
    }

    /**
     * An unpaid order with a payment link opens the repay dialog, while one without a link opens
     * nothing. An order needing replacement opens the replacement screen, and any other status
     * opens the order. confirmOrder runs after the branch in every case.
     */
    fun onOrderStatusClick(orderStatusItem: ReplacementItem) {
        launch {
            val status = orderStatusItem.model
            when (status.status) {
                OrderUiStatus.ORDER_NOT_PAID -> {
                    val paymentLink = status.paymentLink
                    if (paymentLink != null) {
                        analytics.logOrderEdited()
                        repayEvents.value = OrdersNavigator.RepayDialogData(status.orderId, paymentLink)
                    }
                }
                OrderUiStatus.NEED_REPLACEMENT -> {
                    openReplacementEvents.value = status.orderId
                }
                else -> {
                    openOrderEvents.value = status.orderId
                }
            }
            ordersInteractor.confirmOrder(status.orderId)
        }
    }

    /**
     * For NOT_WORKING_TIME the title and description are sent quoted and joined: title A and
     * description B give "A" , "B". Any other status sends nothing.
     */
    fun onShopStatusShown(status: OrderAcceptanceStatus, title: String, description: String) {
        val address = addressLiveData.value?.formattedAddress ?: ""
        when (status) {
            OrderAcceptanceStatus.NOT_ACCEPT_ORDERS -> analyticsCatalog.trackTag(address)
            OrderAcceptanceStatus.NOT_WORKING_TIME ->
                analyticsCatalog.trackClick("\"" + title + "\" , \"" + description + "\"", address)
            else -> {}
        }
    }

    fun onStoryClick(item: StoriesItem) {
        trackStoryEvent(item, false)
    }

    fun onStoryViewed(item: StoriesItem) {
        trackStoryEvent(item, true)
    }

    /**
     * A cart with a non-zero count gets a confirmation payload, and a service code that is not
     * found gives an empty title. A missing cart or a count of 0 switches the service at once.
     */
    fun onServiceSelectionChanged(selectedServiceCode: String, unselectedServiceCode: String) {
        val cart: CartData? = cartInteractor.getCart()
        val count = cart?.count
        if (count != null && count != 0) {
            val unselectedService = shopServices.value.firstOrNull { it.code == unselectedServiceCode }
            val unselectedServiceName = unselectedService?.toUnselectedTitle() ?: ""
            val selectedService = shopServices.value.firstOrNull { it.code == selectedServiceCode }
            val selectedServiceName = selectedService?.toSelectedTitle() ?: ""
            serviceChangeEvents.value = ServiceSelectPayload(
                selectedServiceCode,
                unselectedServiceCode,
                unselectedServiceName,
                selectedServiceName
            )
            return
        }
        removeServiceAndRefresh(selectedServiceCode)
    }

    /**
     * Unlike onCategorySelected, this reads the address from addressInteractor rather than from
     * addressLiveData.
     */
    fun onCategoryClick(category: CatalogCategoryItem, position: Int) {
        val categoryModel = category.model
        val address = addressInteractor.getAddress()?.formattedAddress ?: ""
        analyticsCatalog.trackImpression(
            categoryModel.id.toString(),
            categoryModel.name,
            position.toString(),
            address
        )
    }

    fun clearPendingCategory() {
        pendingSubcategoryCode = null
        pendingCategoryId = null
    }

    /**
     * Hands each story's first image to the screen in turn, so it is in the cache before the story opens.
     */
    internal fun startPreloadingImages(urls: List<String>) {
        urls.forEach { preloadImageUrlLiveData.value = it }
    }

    /**
     * previousFragmentTag is read after the 500 ms delay, so a tag change made during the wait is
     * what gets removed.
     */
    fun removePrevStoriesFragment() {
        launch {
            delay(500L)
            removeFragmentTagLiveData.value = previousFragmentTag
        }
    }

    /**
     * Selects the first service with this code, or null when none matches.
     */
    fun removeServiceAndRefresh(serviceCode: String) {
        launch {
            shopServiceLiveData.value = shopServices.value.firstOrNull { it.code == serviceCode }
        }
    }

    /**
     * A tag is shifted only when it differs from the current one. The sequence A, B, B leaves
     * previous = A and current = B, not B and B.
     */
    fun updateFragmentTag(fragmentTag: String) {
        if (currentFragmentTag != fragmentTag) {
            previousFragmentTag = currentFragmentTag
            currentFragmentTag = fragmentTag
        }
    }

    /**
     * Each call starts a new auth collector. distinctUntilChanged skips repeated states, so order
     * statuses reload on each change to REGISTERED, including a first value that is already
     * REGISTERED.
     */
    fun onResumeView() {
        launch {
            profileInteractor.observeAuth().distinctUntilChanged().collect { authState ->
                if (authState == RegistrationState.REGISTERED) {
                    reloadOrderStatuses()
                }
            }
        }

        launch {
            checkPickupToggle()
        }

        launch {
            addressLiveData.value = addressInteractor.getAddress()
        }
    }

    fun onPauseView() {
        analytics.logMapOpened()
        addressEvents.value = null
    }

    fun onReloadOrdersStatuses() {
        launch { reloadOrderStatuses() }
    }

    fun getScrollPosition(): Float? = currentScrollPosition

    fun setScrollPosition(position: Float) {
        currentScrollPosition = position
    }

    /**
     * Returns the pending subcategory code, which clearPendingCategory resets.
     */
    fun getSelectedSubcategoryName(): String? = pendingSubcategoryCode

    // region private helpers

    internal fun handleDeepLink() {
        // A product link is used only when an address is saved; without one it is dropped, because
        // the target is reset below anyway. A category link is only stored here, and
        // loadCategories acts on it later.
        val screen = deepLinkScreen
        if (screen !is NavigationTarget.ShopTarget.DefaultShopTarget) {
            if (screen is NavigationTarget.ShopTarget.ProductShopTarget) {
                val productId = (deepLinkScreen as NavigationTarget.ShopTarget.ProductShopTarget).code
                val categoryId = (deepLinkScreen as NavigationTarget.ShopTarget.ProductShopTarget).shopServiceCode
                val address = addressInteractor.getAddress()
                if (address != null) {
                    launch {
                        // The shop lookup finishes before the product events fire, so shopData is
                        // set by the time the screen reacts to them.
                        shopData = findShopByAddress(address)
                        productEvents.value = productId
                        productCategoryEvents.value = categoryId
                    }
                }
            } else if (screen is NavigationTarget.ShopTarget.CategoryShopTarget) {
                pendingCategoryId = (deepLinkScreen as NavigationTarget.ShopTarget.CategoryShopTarget).categoryCode
                pendingSubcategoryCode = (deepLinkScreen as NavigationTarget.ShopTarget.CategoryShopTarget).nestedCategoryCode
            }
        }
        // The deep link is handled only once
        deepLinkScreen = NavigationTarget.ShopTarget.DefaultShopTarget(null)
    }

    /**
     * Both a service and an address are needed to show the address; if either is missing, a
     * delivery address prompt is fired and tracked.
     */
    internal fun onDeliveryServiceChanged(service: ShopService?, address: Address?) {
        if (address != null && service != null) {
            addressLiveData.value = address
        } else {
            addAddressEvents.value = DeliveryType.DELIVERY
            pickupAnalytics.trackLogin()
        }
    }

    /**
     * A null service or an Unknown address prompts for a pickup address. A PickupShop is emitted,
     * and its state and the shop are then looked up. Any other address, including null, returns
     * without a prompt.
     */
    internal fun onPickupServiceChanged(service: ShopService?, address: PickupAddress?) {
        if (service != null) {
            if (address !is PickupAddress.Unknown) {
                if (address is PickupAddress.PickupShop) {
                    pickupShopEvents.value = address
                    // The shop's lookup gives its pickup state.
                    launch { PickupAddressLookup(this@CatalogViewModel, address).invokeSuspend() }
                    launch {
                        // The shop is looked up from the delivery address in addressLiveData, not
                        // from the pickup shop.
                        shopData = findShopByAddress(addressLiveData.value)
                    }
                }
                return
            }
        }
        addAddressEvents.value = DeliveryType.PICKUP
        pickupAnalytics.trackPermissionRequest()
    }

    internal suspend fun isPickupMarketingEnabled(): Boolean =
        featureTogglesInteractor.isFeatureEnabled(PickupMarketingFlag)

    /**
     * Cached categories are shown first, and then getCategories supplies the compilations.
     * categories keeps the cached list for deep-link matching, so a failure in getCategories still
     * allows a match. If getCachedCategories throws, the list stays empty and the pending link
     * reports not found.
     */
    internal suspend fun loadCategories() {
        var categories: List<CatalogCategoryItem> = emptyList()
        try {
            categories = categoriesInteractor.getCachedCategories().map { CatalogCategoryItem(it, null) }
            categoriesLiveData.value = categories
            val compilations = categoriesInteractor.getCategories().map { CatalogCategoryItem(it, true) }
            categoryItemsSource.value = compilations
            compilationsVisibleLiveData.value = compilations.isNotEmpty()
        } catch (e: Exception) {
            // A load cancelled by a newer one stops here: the newer one looks up the pending link.
            if (e is CancellationException) throw e
            // Any failure other than cancellation hides the compilations, and a server error is
            // also passed to handleServerError.
            compilationsVisibleLiveData.value = false
            if (e is HttpException.ServerError) {
                handleServerError(e)
            }
        }
        // The analytics tracker is cleared whenever compilations are visible after the load.
        if (compilationsVisibleLiveData.value == true) {
            analyticsCatalog.clear()
        }
        if (pendingCategoryId != null) {
            var selectedCategory: SelectedCategory? = null
            val categoryId = pendingCategoryId
            if (categoryId != null) {
                // A numeric deep link value is a category id, any other value is a category code
                if (TextUtils.isDigitsOnly(categoryId)) {
                    for (item in categories) {
                        if (item.model.id == categoryId.toLongOrNull()) {
                            val model = item.model
                            selectedCategory = SelectedCategory(
                                selectedCategoryNameForAnalytics = model.name,
                                categories = model.children,
                                childCategories = model.children,
                                selectedCategoryCode = model.code,
                                selectedCategoryId = model.id,
                                selectedCategoryIdForAnalytics = model.id,
                                title = model.name,
                                breadcrumbs = buildSubcategoryList(model),
                                selectedSubcategoryName = model.children.firstOrNull()?.name ?: "",
                                selectedSubcategoryId = model.children.firstOrNull()?.id
                            )
                        }
                    }
                } else {
                    for (item in categories) {
                        if (item.model.code == categoryId) {
                            val model = item.model
                            selectedCategory = SelectedCategory(
                                selectedCategoryNameForAnalytics = model.name,
                                categories = model.children,
                                childCategories = model.children,
                                selectedCategoryCode = model.code,
                                selectedCategoryId = model.id,
                                selectedCategoryIdForAnalytics = model.id,
                                title = model.name,
                                breadcrumbs = buildSubcategoryList(model)
                            )
                        }
                    }
                }
            }
            // A category that is found is emitted. The error event fires when no category matched,
            // or when the pending subcategory code is missing from a non-null list of children.
            selectedCategory?.let { selectedCategoryEvents.value = it }
            if (selectedCategory != null) {
                var subcategoryNotFound = false
                if (pendingSubcategoryCode != null) {
                    val children = selectedCategory.childCategories
                    subcategoryNotFound = children != null && children.none { it.code == pendingSubcategoryCode }
                }
                if (subcategoryNotFound) {
                    addressErrorEvents.value = null
                }
            } else {
                addressErrorEvents.value = null
            }
            // A cancelled load rethrows before reaching this line, so the pending id stays set for
            // the newer load.
            pendingCategoryId = null
        }
    }

    internal fun restartCategoriesLoading() {
        reloadJob?.cancel()
        // The new job's coroutine scope is passed to the loader.
        reloadJob = launch { LoadDeliveryHoursAndCategories(this@CatalogViewModel)(this) }
    }

    internal suspend fun reloadOrderStatuses() {
        ordersInteractor.clearOrders()
    }

    private fun refreshAddress() {
        launch {
            addressLiveData.value = addressInteractor.getAddress()
        }
    }

    /**
     * Only final statuses are confirmed, and other orders are left as they are. Nothing happens
     * when no list has been set.
     */
    private suspend fun confirmFinishedOrders() {
        val orders = orderStatusLiveData.value ?: return
        for (item in orders) {
            when (item.model.status) {
                OrderUiStatus.ORDER_DELIVERED,
                OrderUiStatus.ORDER_CANCELLED_NOT_REDEEMED,
                OrderUiStatus.ORDER_CANCELLED_HOLD,
                OrderUiStatus.ORDER_CANCELLED_REPLACEMENT,
                OrderUiStatus.ORDER_ISSUED -> ordersInteractor.confirmOrder(item.model.orderId)
                else -> {}
            }
        }
    }

    private suspend fun showStatusesSequentially(list: ArrayList<String>) {
        for (status in list) {
            // The delay comes before each status, so the first one appears after 400 ms and three
            // statuses take 1200 ms.
            delay(400L)
            statusTextLiveData.value = status
        }
    }

    private suspend fun checkPickupToggle() {
        // With the flag on, the screen gets the stored delivery type and a fresh address; with it
        // off, pickup is hidden.
        if (featureTogglesInteractor.isFeatureEnabled(PickupMarketingFlag)) {
            // The address prompts of the selected delivery type come from AddressTypeSubscription.
            launch { addressTypeLiveData.value = selectedAddressType }
            pickupAvailable.value = true
            pickupAnalytics.trackLogout()
            launch { refreshAddress() }
        } else {
            launch { pickupAvailable.value = false }
        }
    }

    private suspend fun observeOrders() {
        // Identical consecutive lists are skipped. collectLatest cancels the handling of an older
        // list as soon as a newer one arrives.
        ordersInteractor.observeOrderStatuses()
            .distinctUntilChanged()
            .collectLatest { statuses ->
                OrderStatusesSubscriber(this@CatalogViewModel)(statuses)
            }
    }

    /**
     * A null address returns null without calling the shop repository.
     */
    internal suspend fun findShopByAddress(address: Address?): ShopData? =
        if (address != null) {
            marketInteractor.getShopsByCoordinates(address.latitude, address.longitude)
        } else {
            null
        }

    /**
     * The viewed flag tells a view apart from a click, and the other story fields are sent as
     * strings.
     */
    private fun trackStoryEvent(story: StoriesItem, viewed: Boolean) {
        val storyModel = story.model
        analyticsCatalog.trackPromo(
            viewed,
            storyModel.id.toString(),
            storyModel.storyName,
            storyModel.position.toString(),
            storyModel.hasPlayed.toString()
        )
    }

    /**
     * For example, Dairy with first child Milk gives [Dairy, Milk]. A category with no children,
     * or whose first child has an empty name, gives [Dairy].
     */
    private fun buildSubcategoryList(category: Category): ArrayList<String> {
        val result = ArrayList<String>()
        result.add(category.name)
        val firstChild = category.children.firstOrNull()
        val childName = firstChild?.name.orEmpty()
        if (childName.isNotEmpty()) {
            result.add(firstChild?.name.orEmpty())
        }
        return result
    }

    //endregion
}
