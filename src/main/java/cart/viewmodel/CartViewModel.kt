/*
 * Drives the cart screen: it turns cart data from the repository into LiveData for product rows,
 * price-border hints, promo, unavailable items, shop work status and the ordering button, and it
 * sends analytics for user actions. The init block starts one coroutine per repository flow.
 * Address, shop-service and auth emissions call loadCart, which refreshes the cart. Each cart
 * emission reaches setShouldAnnouncePromos, which rebuilds the whole screen state and stores it in
 * cart, deliveryPrice and orderingButtonState. The analytics and checkout handlers read that
 * shared state later. Count changes go through CartItemCounter, which reports back via
 * notifyItemChanged, and network errors pass through resetTab to roll back pending rows.
 */
package cart.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.webbridge.WebBridgeCallbacks
import livedata.SingleLiveEvent
import timber.log.Timber
import picker.Selector
import formatting.formatWeight
import formatting.isPieceProduct
import shop.model.getAcceptanceStatus
import shop.model.getTodayWorkTime
import shop.model.toAddress
import shop.model.toShop
import app.featureflags.NearestShopAutodistributionFlag
import app.featureflags.NewCartDesignFlag
import app.checkout.ChangeDirection
import app.checkout.SealedMarker
import app.checkout.DeliveryType
import app.checkout.RegistrationState
import app.featureflag.LoyaltyPointsInCartFlag
import model.pricing.BonusPoints
import model.pricing.MeasureUnit
import model.pricing.BorderPrice
import model.pricing.ShopDeliveryInfo
import java.io.Serializable
import java.util.concurrent.CancellationException
import app.network.error.NetworkException
import kotlin.math.roundToInt
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.product2.ProductGalveNorData
import content.ContentState
import repository2.AddressRepository
import repository2.CartRepository
import repository2.CartTracker
import repository2.DeliveryRepository
import repository2.FeatureToggleRepository
import repository2.BriveViaRepository
import repository2.ProfileRepository
import repository2.PromoRepository
import repository2.ShopRepository
import repository2.ShopServiceRepository
import app.preferences.PreferenceManager
import resources.ResourceProvider
import app.cart.ui.CartEvent
import ru.sysavik.client.core_ui.view.OrderingButton
import ru.sysavik.client.entity.Address
import ru.sysavik.client.entity.WorkTime
import ru.sysavik.client.entity.cart.Cart
import ru.sysavik.client.entity.cart.CartData
import ru.sysavik.client.entity.cart.CartWithDeliveryPrice
import ru.sysavik.client.entity.cart.PromoCode
import ru.sysavik.client.entity.cart.cartSum
import ru.sysavik.client.entity.pickup.PickupAddress
import ru.sysavik.client.entity.pickup.PickupState
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.client.entity.shop.Shop
import ru.sysavik.client.network.exception.HttpException
import ru.sysavik.client.network.response.time.DeliveryIntervalBaseResponse
import ru.sysavik.client.network.response.time.priceOrZero
import app.cart.CartItemData
import app.cart.CartProductItem
import app.cart.DeliveryPriceItem
import app.cart.NotAvailableCartItem
import app.cart.OrderPriceItem
import app.cart.PromoAppliedItem
import app.cart.PromoItem
import app.galvenor.shop.OrderAcceptanceStatus
import shop.model.OrderButtonItem
import shop.model.PriceBorders
import analytics.api.AddressAnalytics
import analytics.api.AnalyticsErrorReporter
import analytics.api.MapScreenEvents
import analytics.api.StoreListAnalytics
import core.base.ResourceViewModel

/**
 * Feature flags come from two sources: featuresManager.matches for the new cart design and
 * nearest-shop autodistribution, and featuresInteractor.isFeatureEnabled for loyalty points;
 * resourceProvider is only handed to ResourceViewModel.
 */
class CartViewModel(
    savedStateHandle: SavedStateHandle,
    private val cartInteractor: CartRepository,
    private val profileInteractor: ProfileRepository,
    private val addressInteractor: AddressRepository,
    private val authInteractor: BriveViaRepository,
    private val serviceInteractor: ShopServiceRepository,
    private val promoCodeInteractor: PromoRepository,
    private val workTimeInteractor: DeliveryRepository,
    private val marketInteractor: ShopRepository,
    private val analytics: MapScreenEvents,
    private val analyticsCart: WebBridgeCallbacks,
    private val appsFlyer: StoreListAnalytics,
    private val firebaseAnalyticClient: AddressAnalytics,
    private val featuresManager: Selector,
    private val featuresInteractor: FeatureToggleRepository,
    private val digineticaInteractor: CartTracker,
    resourceProvider: ResourceProvider,
    private val firebaseCrashlyticsClient: AnalyticsErrorReporter,
    private val preferenceManager: PreferenceManager
) : ResourceViewModel(resourceProvider) {

    /**
     * True between onScreenShown and onScreenHidden; setShouldAnnouncePromos reports the cart
     * total to the tracker only while this is set.
     */
    private var needShowScreen: Boolean = false

    /**
     * Holds the last CartData given to setShouldAnnouncePromos, including null, and is read by
     * every analytics helper and by openCheckout; with null, the analytics calls send empty
     * strings.
     */
    var cart: CartData? = null
        private set

    /**
     * Blocks a second onClearPromoCode while a removal is running; cleared at the end of the
     * removal and by resetTab on network errors.
     */
    private var isClearingPromoTabNow = false

    /**
     * Set to true only by updateCartAfterPromoCodeApplied when the cart has coupons, and to false
     * by onClearPromoCode; it is never recomputed from cart.coupons.
     */
    var promoCodeApplied: Boolean = false
        private set

    /**
     * Only the latest refresh is tracked, so loadCart can cancel the previous one before starting
     * another.
     */
    private var loadCartJob: Job? = null

    /**
     * Delivery interval price for the current cart total, or 0 when no interval was obtained; it
     * is added to the total sent to the tracker.
     */
    private var deliveryPrice: Double = 0.0

    /**
     * Null until observeDeliveryType receives its first value; while null, getAddress returns null
     * and the cart observers skip rebuilding.
     */
    var currentAddressType: DeliveryType? = null
        private set

    private val _promoCodeAppliedEvent = SingleLiveEvent<Unit>()
    val promoCodeAppliedEvent = _promoCodeAppliedEvent

    private val _state = MutableLiveData<ContentState>()
    val state: LiveData<ContentState> = _state

    private val _cartList = MutableLiveData<List<CartProductItem>>()
    val cartList = _cartList

    private val _priceItems = MutableLiveData<List<DeliveryPriceItem>>()
    val priceItems = _priceItems

    private val _orderPriceItems = MutableLiveData<List<OrderPriceItem>>()
    val orderPriceItems = _orderPriceItems

    private val _promoItems = MutableLiveData<List<PromoItem>>()
    val promoItems = _promoItems

    private val _itemNotAvailableCart = MutableLiveData<List<NotAvailableCartItem>>()
    val itemNotAvailableCart = _itemNotAvailableCart

    private val _cartWithDeliveryPrice = MutableLiveData<CartWithDeliveryPrice>()
    val cartWithDeliveryPrice = _cartWithDeliveryPrice

    private val _notAvailableCount = SingleLiveEvent<Int>()
    val notAvailableCount = _notAvailableCount

    private val _openPromoCodeEvent = SingleLiveEvent<Unit>()
    val openPromoCodeEvent = _openPromoCodeEvent

    private val _disEnabledButton = MutableLiveData<Pair<OrderingButton.State, OrderButtonItem>>()
    val disEnabledButton = _disEnabledButton

    private val _dataEvents = SingleLiveEvent<CartData>()
    val dataEvents = _dataEvents

    private val _promoCode = MutableLiveData<PromoCode>()
    val promoCode = _promoCode

    private val _registrationRequired = SingleLiveEvent<Unit>()
    val registrationRequired = _registrationRequired

    // (position in the cart list, count, flag) of an item that has to be redrawn
    private val _itemUpdated = SingleLiveEvent<Triple<Int, Int, Boolean>>()
    val itemUpdated = _itemUpdated

    private val _promoCodeClearing = MutableLiveData<Boolean>()
    val promoCodeClearing = _promoCodeClearing

    private val _selectedNotAvailableItem = MutableLiveData<NotAvailableCartItem>()
    val selectedNotAvailableItem = _selectedNotAvailableItem

    private val _shopDeliveryInfo = SingleLiveEvent<ShopDeliveryInfo>()
    val shopDeliveryInfo = _shopDeliveryInfo

    private val _freeDeliveryLevel = SingleLiveEvent<Double>()
    val freeDeliveryLevel = _freeDeliveryLevel

    private val _bonusPoint = MutableLiveData<BonusPoints>()
    val bonusPoint = _bonusPoint

    private val _shopWorkStatus = MutableLiveData<Pair<OrderAcceptanceStatus, WorkTime>>()
    val shopWorkStatus = _shopWorkStatus

    private val _cartCount = MutableLiveData<Int>()
    val cartCount = _cartCount

    private val _isEditMode = MutableLiveData<Boolean>()
    val isEditMode: MutableLiveData<Boolean> = _isEditMode

    val isNewCartDesignFeatureToggle = MutableLiveData<Boolean>()

    private val _pickupState = MutableLiveData<PickupState>()
    val pickupState = _pickupState

    private val _cartDeliveryType = MutableLiveData<DeliveryType>()
    val cartDeliveryType = _cartDeliveryType

    /**
     * NOT_INITIALIZED until showShopStatus runs; when the shop cannot be resolved, the value from
     * the previous rebuild stays in place.
     */
    private var orderingButtonState: OrderingButton.State = OrderingButton.State.NOT_INITIALIZED

    /**
     * Count change requests from the row listeners go through this counter, which calls
     * notifyItemChanged to redraw the touched row.
     */
    private val cartItemInteractionFactory = CartItemCounter(this, cartInteractor, ::notifyItemChanged)

    init {
        // Read once, so the design choice passed to rows stays fixed for the lifetime of this
        // ViewModel.
        isNewCartDesignFeatureToggle.value = featuresManager.matches(NewCartDesignFlag)
        // Each collector gets its own coroutine because collect suspends its caller while the flow
        // is active.
        launch {
            initState()
        }
        launch {
            observeDeliveryAddressType()
        }
        launch {
            observeChangeShop()
        }
        launch {
            observeCart()
        }
        launch {
            observeLocalAuthInteractor()
        }
        launch {
            observeDeliveryType()
        }

        // Starts the first refresh without waiting for an emission; refreshes triggered later by
        // the observers cancel it through loadCartJob.
        loadCart()
    }

    private fun initState() {
        // Progress stays visible until a rebuild sets CONTENT or EMPTY, or until loadCart finishes
        // with no cached cart.
        _state.value = ContentState.PROGRESS
    }

    private suspend fun observeDeliveryAddressType() {
        // The emitted address is ignored; any change just reloads the cart, and the rebuild reads
        // the address again through getAddress.
        addressInteractor.observeAddress().collect {
            loadCart()
        }
    }

    private suspend fun observeChangeShop() {
        serviceInteractor.observeShopService().collect {
            loadCart()
        }
    }

    private suspend fun observeCart() {
        // For each cart emission it takes the current shop service and address; the screen is
        // rebuilt only when both are present, so a cart arriving before the delivery type is known
        // is dropped.
        cartInteractor.observeCart().collect { data ->
            val service = serviceInteractor.observeShopService().first()
            val address = getAddress() as Address?
            if (service != null && address != null) {
                setShouldAnnouncePromos(data, address, service)
            }
        }
    }

    private suspend fun observeLocalAuthInteractor() {
        profileInteractor.observeAuth().collect {
            loadCart()
        }
    }

    private suspend fun observeDeliveryType() {
        // Stores the type for getAddress and for the pickup branch of the shop lookup, then
        // publishes it to the UI.
        addressInteractor.observeAddressState().collect { type ->
            currentAddressType = type
            _cartDeliveryType.value = type
        }
    }

    /**
     * Rebuilds the screen from one CartData in a fixed order: shop lookup, product rows diffed
     * against the last cart, analytics items, unavailable rows, promo code, delivery price, shop
     * status, price-border hints, bonus points and count. A null cart or an unregistered user
     * leads to the empty state instead.
     */
    private suspend fun setShouldAnnouncePromos(
        cartData: CartData?,
        deliveryAddress: Address,
        service: ShopService
    ) {
        Log.d("Test Prod", "cartData = $cartData, address = $deliveryAddress, service = $service")
        // Stored before the registration check, so after a null cart the analytics helpers see
        // null as well.
        cart = cartData
        if (cartData != null && isUserRegistered()) {
            // For pickup, the shop is fetched by the service's xmlId and code; for delivery, it is
            // the shop near the address whose xmlId matches the service, or null when none
            // matches.
            val shop: Shop? = if (currentAddressType == DeliveryType.PICKUP) {
                marketInteractor.getShopByXmlId(service.xmlId, service.code).toShop(service)
            } else {
                marketInteractor.getShopsByCoordinates(deliveryAddress.latitude, deliveryAddress.longitude)
                    .shops
                    .firstOrNull { service.xmlId == it.xmlId }
            }
            // False when there is no shop, no status, or the status is not active.
            val isShopOpen = if (shop != null) marketInteractor.getShopStatus(shop.xmlId)?.isActive ?: false else false

            if (shop != null) {
                val shopId = shop.id
                // A closed shop reports 0 minutes, which also suppresses the status-flag
                // analytics. For example, an open shop with 45 promised minutes passes 45, while a
                // closed one passes 0.
                val deliveryTime = if (isShopOpen) shop.promisedDeliveryTimeMinutes else 0L
                if (deliveryTime > 0L) {
                    analyticsCart.notifyStatusFlag(
                        cartData.cartSum() ?: "",
                        cartData.discount?.toString() ?: "",
                        cartData.coupons.firstOrNull()?.toString() ?: "",
                        promoCodeApplied
                    )
                }
                val serviceCode = shop.serviceCode.code
                // ShopDeliveryInfo is emitted only when the discounted price is not exactly 0.0.
                if (cartData.priceWithDiscount != 0.0) {
                    _shopDeliveryInfo.value = ShopDeliveryInfo(shopId, deliveryTime, serviceCode)
                }
            }
            // Falls back to Double.MAX_VALUE when no shop is resolved, so rows get no limit.
            val maxOrderPrice = shop?.deliveryLimitVolume ?: Double.MAX_VALUE

            // With no previous cart, only available items are shown, each marked Cancel, and the
            // new design is always off. With a previous cart, all items are kept.
            val lastCart = cartInteractor.getLastCart()
            val cartItems: List<CartProductItem> = if (lastCart != null) {
                // compare with the previously loaded cart to mark changed prices and counts
                cartData.carts?.map { item ->
                    val previousItem = lastCart.carts?.firstOrNull { it.productId == item.productId }
                    // A higher price gives Retry and a lower price gives Confirm; if the quantity
                    // also dropped, Remove is put first. At an equal price, a drop gives Remove
                    // and anything else gives Cancel. For example, price 100→120 with quantity 3→2
                    // gives [Remove, Retry].
                    val changes = if (previousItem != null) {
                        if (item.price > previousItem.price) {
                            if (item.quantity < previousItem.quantity) {
                                listOf(CartEvent.Remove, CartEvent.Retry)
                            } else {
                                listOf(CartEvent.Retry)
                            }
                        } else if (item.price < previousItem.price) {
                            if (item.quantity < previousItem.quantity) {
                                listOf(CartEvent.Remove, CartEvent.Confirm)
                            } else {
                                listOf(CartEvent.Confirm)
                            }
                        } else if (item.quantity < previousItem.quantity) {
                            listOf(CartEvent.Remove)
                        } else {
                            listOf(CartEvent.Cancel)
                        }
                    } else {
                        // Products not found in the previous cart get Cancel.
                        listOf(CartEvent.Cancel)
                    }
                    val itemData = CartItemData(item, changes, previousItem, item.quantity)
                    val isNewCartDesign = isNewCartDesignFeatureToggle.value ?: false
                    CartProductItem(itemData, maxOrderPrice, isNewCartDesign)
                } ?: emptyList()
            } else {
                cartData.carts
                    ?.filter { it.isAvailable }
                    ?.map { item ->
                        val itemData = CartItemData(item, listOf(CartEvent.Cancel), null, item.quantity)
                        CartProductItem(itemData, maxOrderPrice, false)
                    } ?: emptyList()
            }
            // Wires each row: a count click goes to CartItemCounter plus two analytics calls, the
            // change-description callback goes to sendCartItemChangeAnalytics, and removal sets
            // the count to 0.
            cartItems.forEachIndexed { _, cartItem ->
                cartItem.setClickListener { item, direction ->
                    onCartItemCountClick(item, direction == ChangeDirection.INCREMENT)
                    sendCartItemCountAnalytics(cartItem, item.model.productCount, direction == ChangeDirection.INCREMENT)
                    sendCountActionAnalytics(item.model.actualCart, item.model.productCount, direction)
                }
                cartItem.setChangeDescriptionListener { _, change, reason, oldValue, newValue ->
                    sendCartItemChangeAnalytics(cartItem, change, reason, oldValue, newValue)
                }
                cartItem.setRemoveListener { item ->
                    onCartItemCountChanged(item, 0)
                    sendCountActionAnalytics(item.model.actualCart, 0, ChangeDirection.DECREMENT)
                }
                // Resets the displayed count to the server quantity and clears isLoading, so
                // freshly built rows never show a pending change.
                cartItem.model = cartItem.model.copy(
                    actualCart = cartItem.model.actualCart.copy(
                        product = cartItem.model.actualCart.product.copy(
                            productCount = cartItem.model.actualCart.quantity,
                            isLoading = false
                        )
                    )
                )
            }
            _cartList.value = cartItems

            // Reads back the list just assigned. A piece product's amount is its quantity; a
            // weighted one's is grammar × quantity, for example 0.5 × 3 = 1.5, and null when
            // grammar is null.
            cartList.value?.let { items ->
                analyticsCart.setItems(ArrayList(items.map { item ->
                    val itemCart = item.model.actualCart
                    val isPiece = itemCart.isPieceProduct()
                    val amount: Double? = if (isPiece) {
                        itemCart.quantity.toDouble()
                    } else {
                        itemCart.grammar?.let { it * itemCart.quantity }
                    }
                    ProductGalveNorData(amount, item.model.actualCart.price, isPiece, item.model.actualCart.product.article)
                }))
            }

            // The promo section always holds a single entry.
            _promoItems.value = listOf(PromoItem())

            // Swiping a row only marks it as selected. Confirmed removal drops it from the local
            // list at once and sets its offer quantity to null in a separate coroutine.
            _itemNotAvailableCart.value = cartData.unavailableCarts.map { unavailableCart ->
                val notAvailableItem = NotAvailableCartItem(unavailableCart)
                notAvailableItem.swipeRemoveListener = {
                    _selectedNotAvailableItem.value = notAvailableItem
                }
                notAvailableItem.removeNotAvailableListener = {
                    _itemNotAvailableCart.value = _itemNotAvailableCart.value?.minus(notAvailableItem)
                    launch { cartInteractor.setProductQuantity(unavailableCart.offerId, null) }
                }
                notAvailableItem
            }

            // The promo code is taken from the first coupon of the stored cart; it is null when
            // there are no coupons.
            _promoCode.value = cart?.coupons?.firstOrNull()?.let { PromoCode(it.code, it.name) }

            // getDeliveryInterval yields null for a zero total or a failed request, and
            // priceOrZero turns that into 0.
            deliveryPrice = getDeliveryInterval(cartData.priceWithDiscount).priceOrZero()
            _cartWithDeliveryPrice.value = CartWithDeliveryPrice(cartData, deliveryPrice)

            // isDelivery is true only when the service code equals the literal "dostavka".
            val priceBorders = cartInteractor.getPriceBorders(service.id)
            val isDelivery = service.code == "dostavka"
            // Must run before orderingButtonState is read below, because it updates that state for
            // the current cart.
            showShopStatus(shop, cartData, deliveryPrice, priceBorders, isShopOpen)

            val currentDeliveryPrice = deliveryPrice
            val minOrder = BorderPrice(priceBorders.minOrderPrice, cartData.priceWithDiscount, null)
            // A missing free-delivery threshold is passed as 0.0.
            val freeDelivery = BorderPrice(
                priceBorders.freeDeliveryPrice ?: 0.0,
                cartData.priceWithDiscount,
                currentDeliveryPrice
            )
            val bothNotReached = !freeDelivery.reached && !minOrder.reached
            val buttonState = orderingButtonState
            // Ordering counts as available only in the DEFAULT and DISCOUNTED button states.
            val isOrderAvailable = buttonState == OrderingButton.State.DEFAULT ||
                buttonState == OrderingButton.State.DISCOUNTED

            // The free-delivery hint is shown only while the threshold is unmet, and its gap is
            // emitted only when ordering is available. Once the threshold is met the level is
            // reset to null; an unmet threshold with ordering unavailable leaves the previous
            // level.
            val deliveryPriceItems: List<DeliveryPriceItem> = if (!freeDelivery.reached) {
                if (isOrderAvailable) {
                    _freeDeliveryLevel.value = freeDelivery.gap
                }
                listOf(DeliveryPriceItem(freeDelivery, isDelivery, bothNotReached))
            } else {
                _freeDeliveryLevel.value = null
                emptyList()
            }
            _priceItems.value = deliveryPriceItems

            _orderPriceItems.value = if (!minOrder.reached) {
                // For example, a minimum of 1000 with a cart of 750 reports "250.0" as the missing
                // sum.
                val missingSum = priceBorders.minOrderPrice - cartData.priceWithDiscount
                analyticsCart.showSheet(
                    cart?.cartSum() ?: "",
                    cartData.coupons.firstOrNull().toString(),
                    cartData.discount?.roundToInt().toString(),
                    cartData.priceWithDiscount.toString(),
                    missingSum.toString(),
                    promoCodeApplied
                )
                listOf(OrderPriceItem(minOrder, bothNotReached))
            } else {
                emptyList()
            }

            // Footer analytics go out when the free-delivery hint is shown; otherwise hint and
            // subtitle analytics are sent.
            if (deliveryPriceItems.isNotEmpty()) {
                analyticsCart.updateFooter(
                    currentDeliveryPrice.toString(),
                    freeDelivery.toString(),
                    cart?.priceWithDiscount.toString(),
                    promoCodeApplied
                )
            } else {
                analyticsCart.updateHint(
                    cartData.coupons.firstOrNull().toString(),
                    cart?.priceWithDiscount.toString(),
                    cartData.discount?.roundToInt().toString(),
                    promoCodeApplied
                )
                analyticsCart.updateSubtitle(
                    cartData.coupons.firstOrNull().toString(),
                    cart?.priceWithDiscount.toString(),
                    cartData.discount?.roundToInt().toString(),
                    promoCodeApplied
                )
            }

            // Bonus points are published only when the loyalty flag is enabled.
            _bonusPoint.value = if (featuresInteractor.isFeatureEnabled(LoyaltyPointsInCartFlag)) {
                cartData.bonusPointsPair
            } else {
                null
            }
            // Counts cart lines, not units; it is 0 when carts is null.
            _cartCount.value = cartData.carts?.size ?: 0
            _state.value = ContentState.CONTENT
            // Reports discounted price plus delivery, for example 900 + 99 = 999, only while the
            // screen is shown.
            if (needShowScreen) {
                cart?.let {
                    digineticaInteractor.trackCartTotal(it.priceWithDiscount + deliveryPrice, it.carts?.toMutableList() ?: mutableListOf())
                }
            }
        } else {
            // Only the count, list and state are cleared; the other LiveData keep their last
            // values.
            analyticsCart.dismissAll()
            analyticsCart.hideProgress()
            _cartCount.value = 0
            _cartList.value = emptyList()
            _state.value = ContentState.EMPTY
        }
        // Runs for both registered and empty outcomes.
        updatePickupState()
    }

    private fun updatePickupState() {
        launch {
            // Takes the last replayed value of the selected-shop flow without collecting it; it is
            // null if nothing has been replayed.
            _pickupState.value = marketInteractor.observeSelectedShop().replayCache.lastOrNull()
        }
    }

    /**
     * Finds the first nearby shop with the same service code. If it differs from the current shop
     * and the flag is on, that shop's service becomes active. Without a service or address it
     * returns at once.
     */
    private suspend fun checkNearestShop() {
        val service = serviceInteractor.observeShopService().first()
        val address = getAddress() as Address?
        if (service == null || address == null) {
            return
        }
        val shop = marketInteractor.getShopsByCoordinates(address.latitude, address.longitude)
            .shops
            .firstOrNull { it.serviceCode.code == service.code }
        if (shop?.xmlId != service.xmlId &&
            featuresManager.matches(NearestShopAutodistributionFlag) &&
            shop != null
        ) {
            shop.serviceCode.let { serviceInteractor.updateActiveService(it) }
        }
    }

    private fun isUserRegistered(): Boolean {
        return profileInteractor.getCurrentSession() == RegistrationState.REGISTERED
    }

    /**
     * Sends nothing when no cart is stored. An item is out of stock when its first offer exists
     * with quantity 0. The amount texts of all rows go along, and the last argument falls back to
     * 1 or 0 by direction when labels are null.
     */
    private fun sendCartItemCountAnalytics(cartItem: CartProductItem, count: Int, isIncrement: Boolean) {
        val model = cartItem.model
        val data = cart
        if (data != null) {
            val itemCart = model.actualCart
            val product = itemCart.product
            val offer = product.firstOffer
            val isOutOfStock = offer != null && offer.quantity == 0
            analyticsCart.showCheckout(
                itemCart.productId.toString(),
                itemCart.name,
                count.toString(),
                product.firstOffer?.currentPrice?.toString() ?: "",
                itemCart.product.category?.id.toString(),
                promoCodeApplied,
                data.coupons.firstOrNull()?.toString() ?: "",
                data.priceWithDiscount.toString(),
                data.discount?.roundToInt()?.toString() ?: "",
                isOutOfStock,
                data.carts?.map { getCartAmountText(it) } ?: emptyList(),
                isIncrement,
                product.labels?.size ?: if (isIncrement) 1 else 0
            )
        }
    }

    private fun sendCountActionAnalytics(itemCart: Cart, count: Int, action: ChangeDirection) {
        // The direction is sent as +1 for an increment and −1 otherwise, to three analytics sinks.
        val direction = if (action == ChangeDirection.INCREMENT) 1 else -1
        analytics.logLocationDetails(
            itemCart.productId.toString(),
            itemCart.name,
            itemCart.oldPrice?.toString() ?: "",
            itemCart.product.category?.id.toString(),
            promoCodeApplied,
            cart?.cartSum() ?: "",
            direction
        )
        appsFlyer.logStoreListFilter(
            itemCart.productId.toString(),
            itemCart.name,
            itemCart.product.category?.id.toString(),
            count.toString()
        )
        firebaseAnalyticClient.logAddressSaved(
            itemCart.productId.toString(),
            itemCart.name,
            itemCart.oldPrice?.toString() ?: "",
            itemCart.product.category?.id.toString(),
            promoCodeApplied,
            cart?.cartSum() ?: ""
        )
    }

    private fun sendCartItemChangeAnalytics(
        cartItem: CartProductItem,
        change: CartEvent,
        reason: String,
        oldValue: String,
        newValue: String
    ) {
        val itemCart = cartItem.model.actualCart
        val goodId = itemCart.productId.toString()
        val name = itemCart.name
        // indexOf gives "-1" for a row that is no longer listed, and an empty string when the list
        // is null.
        val position = _cartList.value?.indexOf(cartItem)?.toString() ?: ""
        val categoryId = itemCart.product.category?.id.toString()
        val fullPrice = itemCart.oldPrice.toString()
        val cartId = cart?.cartSum() ?: ""
        val discount = cart?.discount?.toString() ?: ""
        val isPromoApplied = promoCodeApplied.toString()
        val coupon = cart?.coupons?.firstOrNull()?.toString() ?: ""
        // Only Confirm and Remove produce events.
        when (change) {
            is CartEvent.Confirm -> analyticsCart.showDetails(
                goodId, name, position, categoryId, fullPrice, reason, cartId, discount, isPromoApplied, coupon
            )
            is CartEvent.Remove -> analyticsCart.showFullDialog(
                goodId, name, position, categoryId, fullPrice, reason, cartId, discount, isPromoApplied, coupon,
                oldValue, newValue
            )
            is CartEvent.Retry -> {}
            is CartEvent.Cancel -> {}
        }
    }

    /**
     * Called back by CartItemCounter. Rows are looked up by identifier, so a rebuilt list still
     * matches the touched item.
     */
    private fun notifyItemChanged(cartItem: CartProductItem, count: Int, flag: Boolean) {
        val index = _cartList.value?.indexOfFirst { it.identifier == cartItem.identifier }
        if (index != null) {
            _itemUpdated.value = Triple(index, count, flag)
        }
    }

    // Drops items whose count change is still pending, e.g. after a failed request
    private fun resetTab() {
        // Also re-enables promo removal, so a removal that failed can be retried.
        isClearingPromoTabNow = false
        _promoCodeClearing.value = false
        _cartList.value?.let { items ->
            items.filter { it.model.actualCart.product.isLoading }.forEach { item ->
                val index = _cartList.value?.indexOfFirst { it.identifier == item.identifier }
                if (index != null) {
                    _itemUpdated.value = Triple(index, item.model.actualCart.quantity, false)
                    item.model = item.model.copy(
                        actualCart = item.model.actualCart.copy(
                            product = item.model.actualCart.product.copy(
                                productCount = item.model.actualCart.quantity,
                                isLoading = false
                            )
                        )
                    )
                }
            }
        }
    }

    /**
     * Does nothing without a shop. Otherwise it derives the totals, work status and button state
     * for the current cart. For example, a price of 1200 plus delivery of 150 gives
     * priceWithDelivery 1350.
     */
    private suspend fun showShopStatus(
        shop: Shop?,
        data: CartData,
        deliveryPrice: Double,
        priceBorders: PriceBorders,
        isShopOpen: Boolean
    ) {
        if (shop == null) {
            return
        }
        val priceWithDelivery = data.priceWithDiscount + deliveryPrice
        val fullPriceWithDelivery = data.fullDiscount + deliveryPrice + data.priceWithDiscount
        // overWeight is null when the shop has no deliveryLimitWeight.
        val overWeight = shop.deliveryLimitWeight?.let { data.totalPriceWithoutDiscount - it }
        // Search is enabled exactly when the shop is open.
        marketInteractor.setSearchEnabled(isShopOpen)

        val acceptanceStatus = getAcceptanceStatus(shop, isShopOpen)
        val workTime = getTodayWorkTime(shop)
        val couponCode = data.coupons.firstOrNull()?.code ?: ""
        val discountSum = data.fullDiscount.toString()
        val totalPrice = data.priceWithDiscount.toString()
        when (acceptanceStatus) {
            OrderAcceptanceStatus.NOT_WORKING_TIME ->
                analyticsCart.updateBadge(couponCode, discountSum, totalPrice, promoCodeApplied)
            OrderAcceptanceStatus.NOT_ACCEPT_ORDERS ->
                analyticsCart.updateCaption(couponCode, discountSum, totalPrice, promoCodeApplied)
            else -> {}
        }
        _shopWorkStatus.value = Pair(acceptanceStatus, workTime)

        val price = data.priceWithDiscount
        // Precedence: shop status first, then basketErrorType, then price checks in the order max,
        // min, discounted. For example, with a minimum of 1000 and a price of 800, a discounted
        // cart still gets DOWNPRICE.
        orderingButtonState = when (acceptanceStatus) {
            OrderAcceptanceStatus.NOT_WORKING_TIME -> OrderingButton.State.NIGHT
            OrderAcceptanceStatus.NOT_ACCEPT_ORDERS -> OrderingButton.State.NOT_AVAILABLE
            else -> when (data.basketErrorType) {
                MeasureUnit.VOLUME -> OrderingButton.State.OVERSIZE
                MeasureUnit.WEIGHT -> OrderingButton.State.OVERWEIGHT
                else -> {
                    val isDiscounted = data.isDiscounted
                    when {
                        price > priceBorders.maxOrderPrice -> OrderingButton.State.OVERPRICE
                        price < priceBorders.minOrderPrice -> OrderingButton.State.DOWNPRICE
                        isDiscounted -> OrderingButton.State.DISCOUNTED
                        else -> OrderingButton.State.DEFAULT
                    }
                }
            }
        }
        val buttonItem = OrderButtonItem(
            priceWithDelivery,
            fullPriceWithDelivery,
            priceBorders,
            data.priceWithDiscount,
            overWeight,
            workTime,
            shop.deliveryLimitVolume
        )
        _disEnabledButton.value = Pair(orderingButtonState, buttonItem)
    }

    /**
     * Needs a stored cart; it logs checkout to three sinks and then emits the cart as the
     * navigation event.
     */
    private fun openCheckout() {
        val data = cart
        if (data != null) {
            val discount = data.discount ?: 0.0
            analytics.logCartCheckout(
                promoCodeApplied.toString(),
                data.priceWithDiscount.toString(),
                discount.toString(),
                data.count.toString()
            )
            appsFlyer.logStoreListOpened()
            firebaseAnalyticClient.logAddressDefault(data.priceWithDiscount.toString(), discount.toString(), promoCodeApplied)
            _dataEvents.value = data
        }
    }

    /**
     * DELIVERY reads the stored address. PICKUP converts the first pickup address only when it is
     * a PickupShop, otherwise null. Null type gives null.
     */
    private suspend fun getAddress(): Serializable? {
        return when (currentAddressType) {
            null -> null
            DeliveryType.DELIVERY -> addressInteractor.getAddress()
            DeliveryType.PICKUP -> {
                val pickupAddress = addressInteractor.observePickupAddress().first()
                if (pickupAddress is PickupAddress.PickupShop) pickupAddress.toAddress() else null
            }
        }
    }

    /**
     * Only a positive total is sent; failures are turned into null by errorDeliveryInterval.
     */
    private suspend fun getDeliveryInterval(coastOfCart: Double): DeliveryIntervalBaseResponse? {
        if (coastOfCart > 0.0) {
            return try {
                workTimeInteractor.getAvailableIntervals(coastOfCart)
            } catch (error: Exception) {
                errorDeliveryInterval(error)
            }
        }
        return null
    }

    private suspend fun errorDeliveryInterval(error: Exception): DeliveryIntervalBaseResponse? {
        // Rethrows cancellation, such as loadCart cancelling its job, so it propagates instead of
        // being reported as a failure.
        if (error is CancellationException) {
            throw error
        }
        // Reports the failure with the current shop service from preferences; the null result
        // makes the delivery price 0.
        firebaseCrashlyticsClient.reportError(
            "DeliveryIntervalRequest fall, shopService ${preferenceManager.shopServiceFlow.first()}",
            error
        )
        Timber.e(error)
        return null
    }

    /**
     * A piece product gives its quantity followed by a fixed suffix; a weighted one gives grammar
     * × quantity formatted as weight. A null item or null grammar gives "".
     */
    private fun getCartAmountText(cartItem: Cart?): String {
        var text: String? = null
        if (cartItem != null) {
            text = if (cartItem.isPieceProduct()) {
                "${cartItem.quantity} \u0448\u0442"
            } else {
                cartItem.grammar?.let { (it * cartItem.quantity).formatWeight() } ?: ""
            }
        }
        return text ?: ""
    }

    private fun loadCart() {
        // Cancels any refresh still running so only one is in flight.
        loadCartJob?.cancel()

        loadCartJob = launch {
            if (isUserRegistered()) {
                cartInteractor.refreshCart()
            }
        }

        // Completion with null or a non-cancellation error, while no cart is cached, switches to
        // EMPTY. For example, an unregistered user skips the refresh and reaches this check
        // directly.
        loadCartJob?.invokeOnCompletion {
            if (it !is CancellationException && cartInteractor.getCart() == null) {
                _state.value = ContentState.EMPTY
            }
        }
    }

    fun onCartItemCountClick(cartItem: CartProductItem, isIncrement: Boolean) {
        cartItemInteractionFactory.changeCount(cartItem, isIncrement)
    }

    fun onCartItemCountChanged(cartItem: CartProductItem, count: Int) {
        cartItemInteractionFactory.setCount(count, cartItem)
    }

    fun analytic() {
        val cartId = cart?.cartSum() ?: ""
        analytics.logCartToggled(cartId, promoCodeApplied)
    }

    fun analyticDelivery() {
        val cartId = cart?.cartSum() ?: ""
        analytics.logDialogToggled(cartId, promoCodeApplied)
    }

    fun onClearCartClick() {
        // The analytics below read cart, which still holds whatever the cart observer last stored,
        // so they may carry pre-clear totals.
        launch {
            cartInteractor.clearCart()
            _isEditMode.value = false
            analytics.logCartToggled(cart?.priceWithDiscount?.toString() ?: "", promoCodeApplied)
            analytics.logEmptyStateToggled(cart?.priceWithDiscount?.toString() ?: "", promoCodeApplied)
            analytics.logEmptyStateAction(cart?.priceWithDiscount?.toString() ?: "", promoCodeApplied)
            analyticsCart.dismissAll()
            analyticsCart.hideProgress()
            analyticsCart.showLoading()
            _cartList.value = emptyList()
            _state.value = ContentState.EMPTY
        }
    }

    fun onClearPromoCode(promoAppliedItem: PromoAppliedItem) {
        // Ignored while a removal is in progress.
        if (!isClearingPromoTabNow) {
            analytics.logServiceInfoToggled(cart?.cartSum() ?: "", promoCodeApplied)
            _promoCodeClearing.value = true
            isClearingPromoTabNow = true
            launch {
                // Rebuilds from the cart returned by the removal instead of waiting for the cart
                // observer. Both flags are cleared on the early return and after the rebuild.
                val data = promoCodeInteractor.removePromoCode(promoAppliedItem.model)
                promoCodeApplied = false
                val service = serviceInteractor.observeShopService().first()
                if (service == null) {
                    isClearingPromoTabNow = false
                    _promoCodeClearing.value = false
                    return@launch
                }
                val address = getAddress() as Address?
                if (address != null) {
                    setShouldAnnouncePromos(data, address, service)
                }
                isClearingPromoTabNow = false
                _promoCodeClearing.value = false
            }
        }
    }

    fun onPromoCodeClick() {
        analyticsCart.showToast(
            cart?.cartSum() ?: "",
            cart?.discount?.toString() ?: "",
            promoCodeApplied.toString(),
            cart?.coupons?.firstOrNull()?.toString() ?: ""
        )
        // Setting the value notifies observers; the Unit event carries no payload.
        _openPromoCodeEvent.value = null
    }

    fun onCheckoutClick() {
        // Unregistered users are asked to register. With unavailable items, their count is emitted
        // and checkout stops. With the flag on, the nearest-shop check runs before checkout in one
        // coroutine.
        if (profileInteractor.getCurrentSession() != RegistrationState.REGISTERED) {
            _registrationRequired.value = null
        } else {
            val notAvailableItems = _itemNotAvailableCart.value
            if (notAvailableItems != null && notAvailableItems.isNotEmpty()) {
                analyticsCart.setEnabledState(cart?.cartSum() ?: "", promoCodeApplied)
                _notAvailableCount.value = _itemNotAvailableCart.value?.size
            } else if (featuresManager.matches(NearestShopAutodistributionFlag)) {
                launch {
                    checkNearestShop()
                    openCheckout()
                }
            } else {
                openCheckout()
            }
        }
    }

    /**
     * Only sends analytics matching the button state. For DOWNPRICE, a minimum of 1000 and a cart
     * of 820 give "180.0"; for OVERSIZE, the excess is totalPriceWithDiscount minus maxVolume.
     */
    fun onOrderingButtonClick(
        buttonState: OrderingButton.State,
        overWeight: Double?,
        overPrice: Double,
        minPrice: Double,
        cartPrice: Double,
        maxVolume: Double
    ) {
        val cartId = cart?.cartSum() ?: ""
        val couponCode = cart?.coupons?.firstOrNull()?.code ?: ""
        val discountSum = cart?.fullDiscount?.toString() ?: ""
        val overPriceText = overPrice.toString()
        when (buttonState) {
            OrderingButton.State.OVERPRICE ->
                analyticsCart.showNotice(promoCodeApplied, couponCode, discountSum, cartId, overPriceText)
            OrderingButton.State.DISCOUNTED, OrderingButton.State.DEFAULT ->
                analyticsCart.updateLabel(couponCode, discountSum, cartId, promoCodeApplied)
            OrderingButton.State.OVERWEIGHT -> {
                val weight = cart?.totalPriceWithoutDiscount?.toString() ?: ""
                analyticsCart.showAlert(
                    couponCode,
                    discountSum,
                    cartId,
                    weight,
                    overWeight?.toString() ?: "",
                    promoCodeApplied
                )
            }
            OrderingButton.State.DOWNPRICE -> {
                val missingSum = (minPrice - cartPrice).toString()
                analyticsCart.showConfirm(promoCodeApplied, couponCode, discountSum, cartId, missingSum)
            }
            OrderingButton.State.OVERSIZE -> {
                val overVolume = cart?.let { it.totalPriceWithDiscount - maxVolume }
                val volume = cart?.totalPriceWithDiscount?.toString() ?: ""
                analyticsCart.showPrompt(
                    couponCode,
                    discountSum,
                    cartId,
                    volume,
                    overVolume?.toString() ?: "",
                    promoCodeApplied
                )
            }
            else -> {}
        }
    }

    /**
     * Emits the cart directly, bypassing openCheckout's analytics and the nearest-shop check.
     */
    fun onContinueWithoutUnavailableClick() {
        val data = cart
        if (data != null) {
            analytics.logFeedbackToggled(data.cartSum() ?: "", promoCodeApplied)
            _dataEvents.value = data
        }
    }

    fun onUnavailableDialogShown() {
        analytics.logFeedbackToggled(cart?.cartSum() ?: "", promoCodeApplied)
    }

    /**
     * Stops total tracking and refreshes without checking registration.
     */
    fun onScreenHidden() {
        needShowScreen = false
        launch {
            cartInteractor.refreshCart()
        }
    }

    fun onCartItemDelete(deletingCart: Cart) {
        analytics.logCheckoutSubmitted(
            deletingCart.productId.toString(),
            deletingCart.name,
            deletingCart.oldPrice?.toString() ?: "",
            deletingCart.product.category?.id.toString(),
            promoCodeApplied,
            cart?.cartSum() ?: ""
        )
    }

    fun onDeleteDialogShown() {
        analytics.logCheckoutToggled(cart?.cartSum() ?: "", promoCodeApplied)
    }

    fun onDeleteDialogConfirmed() {
        analytics.logCardToggled(cart?.cartSum() ?: "", promoCodeApplied)
    }

    fun onDeleteDialogCanceled() {
        analytics.logSearchFilterToggled(cart?.cartSum() ?: "", promoCodeApplied)
    }

    fun onSavedClick() {
        analytics.logPickupFilterToggled(cart?.cartSum() ?: "", promoCodeApplied)
    }

    fun onShareClick() {
        analytics.logMapPinToggled(cart?.cartSum() ?: "", promoCodeApplied)
    }

    fun onSimilarClick() {
        analytics.logAppFlagChanged(cart?.cartSum() ?: "", promoCodeApplied)
    }

    fun onRegistrationApproved() {
        launch {
            // Removes the failure marker through the repository.
            authInteractor.removeBriveVia(SealedMarker.FailureMarker)
        }
    }

    /**
     * A refresh started here produces a cart emission that is tracked, because needShowScreen is
     * already true.
     */
    fun onScreenShown() {
        needShowScreen = true
        digineticaInteractor.trackScreen("cart_screen")
        launch {
            if (isUserRegistered()) {
                cartInteractor.refreshCart()
            }
        }
    }

    /**
     * Shows progress and rebuilds with the given cart. Without a service or address, no rebuild
     * runs and progress stays until the next one. promoCodeApplied is updated only after the
     * rebuild, so that rebuild's analytics still see the previous value.
     */
    fun updateCartAfterPromoCodeApplied(cartData: CartData?) {
        launch {
            _state.value = ContentState.PROGRESS
            val service = serviceInteractor.observeShopService().first()
            if (service != null) {
                val address = getAddress() as Address?
                if (address != null) {
                    setShouldAnnouncePromos(cartData, address, service)
                }
            }
            if (cartData != null && cartData.coupons.isNotEmpty()) {
                promoCodeApplied = true
                _promoCodeAppliedEvent.value = null
            }
        }
    }

    override fun handleHttpException(exception: HttpException) {
        // Rolls back pending rows before the base handler runs.
        resetTab()
        super.handleHttpException(exception)
    }

    override fun handleCustomException(exception: NetworkException) {
        resetTab()
        super.handleCustomException(exception)
    }

    fun onTabClick(screen: String) {
        val couponCode = cart?.coupons?.firstOrNull()?.code ?: ""
        val discount = cart?.discount?.toString() ?: ""
        // Screen names not in MenuScreen send nothing.
        if (screen == MenuScreen.HOME.value) {
            analyticsCart.updateIcon(couponCode, cart?.cartSum() ?: "", discount, promoCodeApplied)
        } else if (screen == MenuScreen.CART.value) {
            analyticsCart.updateTooltip(couponCode, cart?.cartSum() ?: "", discount, promoCodeApplied)
        } else if (screen == MenuScreen.ORDERS.value) {
            analyticsCart.updateBanner(couponCode, cart?.cartSum() ?: "", discount, promoCodeApplied)
        } else if (screen == MenuScreen.PROFILE.value) {
            analyticsCart.showSnackbar(promoCodeApplied, couponCode, cart?.cartSum() ?: "", discount)
        }
    }

    /**
     * onTabClick matches incoming screen strings against these values.
     */
    enum class MenuScreen(val value: String) {
        HOME("home"),
        CART("cart"),
        ORDERS("orders"),
        PROFILE("profile")
    }
}
