/*
 * Backs an order details screen: it takes the order either ready-made from saved state or from the
 * order repository by id, then spreads its fields over many LiveData values that the UI observes.
 * Loading runs inside a launched coroutine, sets the content state to progress and then to
 * content, and fills every field in one pass through setOrderDetails. Pickup orders fill the
 * express header, dates, ready time and shop info, while delivery orders fill the plain dates and
 * address values. Once the fields are set, a request to enable notifications and an app review
 * block may be shown, depending on feature flags, preferences and the profile.
 */
package app.factory

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.checkout.Profile
import app.featureflag.EnableNotificationsRequestFlag
import app.featureflag.LoyaltyPointsInCartFlag
import app.featureflags.CustomAppReviewStatusFlag
import app.featureflags.SystemAppReviewStatusFlag
import app.mapping2.getServiceName
import app.mapping2.getStatusColorRes
import app.mapping2.getStatusTextRes
import app.mapping2.toShopService
import app.orders.items.OrderProductItem
import com.mikepenz.fastadapter.items.AbstractItem
import content.ContentState
import core.base.ResourceViewModel
import flow.FlowListener
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import model.holder.OrderDatesHolder
import model.pricing.BonusPoints
import order.status.ReplacementType
import order.status.toTimeWithSeconds
import picker.Selector
import app.preferences.PreferenceManager
import resources.ResourceProvider
import repository2.AppUpdateRepository
import repository2.FeatureToggleRepository
import repository2.OrderRepository
import repository2.ProfileRepository
import ru.sysavik.client.entity.Order
import ru.sysavik.client.entity.orders.BasketItem
import ru.sysavik.client.entity.orders.OrderDetails
import ru.sysavik.client.entity.service.ShopService
import ru.sysavik.express.android.R
import title.item.TitleItem
import ui.util.formatHourMinute
import java.util.Calendar

class OrderDetailsViewModel(
    savedStateHandle: SavedStateHandle,
    private val ordersInteractor: OrderRepository,
    private val configInteractor: AppUpdateRepository,
    internal val profileInteractor: ProfileRepository,
    private val featuresManager: Selector,
    private val featureTogglesInteractor: FeatureToggleRepository,
    private val preferenceManager: PreferenceManager,
    private val analyticsOrderDetails: FlowListener,
    resourceProvider: ResourceProvider
) : ResourceViewModel(resourceProvider) {

    /**
     * Stays null until handleShowEnableNotificationsRequest gets past all its early returns. After
     * that it holds the profile fetched there.
     */
    internal var profile: Profile? = null

    private val _orderNumber = MutableLiveData<String>()
    val orderNumber: LiveData<String> = _orderNumber

    private val _expressOrderHeader = MutableLiveData<Triple<Order.OrderStatus2, ShopService, String>>()
    val expressOrderHeader: LiveData<Triple<Order.OrderStatus2, ShopService, String>> = _expressOrderHeader

    private val _orderDates = MutableLiveData<OrderDatesHolder>()
    val orderDates: LiveData<OrderDatesHolder> = _orderDates

    private val _expressOrderDates = MutableLiveData<OrderDatesHolder>()
    val expressOrderDates: LiveData<OrderDatesHolder> = _expressOrderDates

    private val _expressReadyTime = MutableLiveData<Pair<Order.OrderStatus2, String>>()
    val expressReadyTime: LiveData<Pair<Order.OrderStatus2, String>> = _expressReadyTime

    /**
     * A one-shot event, sent again on every load, carrying the order id, the service name from the
     * site id and the creation time.
     */
    private val _orderInfoEvent = SingleLiveEvent<Triple<String, String, Calendar>>()
    val orderInfoEvent: LiveData<Triple<String, String, Calendar>> = _orderInfoEvent

    val navigationEvent: LiveData<String> = MutableLiveData()

    private val _statusTextRes = MutableLiveData<Int>()
    val statusTextRes: LiveData<Int> = _statusTextRes

    private val _deliveryAddress = MutableLiveData<String>()
    val deliveryAddress: LiveData<String> = _deliveryAddress

    private val _shopInfo = MutableLiveData<Pair<ShopService, String>>()
    val shopInfo: LiveData<Pair<ShopService, String>> = _shopInfo

    private val _addressDetails = MutableLiveData<String>()
    val addressDetails: LiveData<String> = _addressDetails

    private val _totalPrice = MutableLiveData<Double>()
    val totalPrice: LiveData<Double> = _totalPrice

    private val _bonusPoints = MutableLiveData<BonusPoints>()
    val bonusPoints: LiveData<BonusPoints> = _bonusPoints

    private val _goodsPrice = MutableLiveData<Double>()
    val goodsPrice: LiveData<Double> = _goodsPrice

    private val _discount = MutableLiveData<Pair<Double, Boolean>>()
    val discount: LiveData<Pair<Double, Boolean>> = _discount

    private val _deliveryPrice = MutableLiveData<Double>()
    val deliveryPrice: LiveData<Double> = _deliveryPrice

    private val _productItems = MutableLiveData<List<AbstractItem<*>>>()
    val productItems: LiveData<List<AbstractItem<*>>> = _productItems

    private val _statusColorRes = MutableLiveData<Int>()
    val statusColorRes: LiveData<Int> = _statusColorRes

    private val _productsCount = MutableLiveData<Int>()
    val productsCount: LiveData<Int> = _productsCount

    private val _paymentMethod = MutableLiveData<String>()
    val paymentMethod: LiveData<String> = _paymentMethod

    private val _contentState = MutableLiveData<ContentState>()
    val contentState: LiveData<ContentState> = _contentState

    private val _isEnableNotificationsRequestVisible = MutableLiveData<Boolean>()
    val isEnableNotificationsRequestVisible: LiveData<Boolean> = _isEnableNotificationsRequestVisible

    /**
     * These saved state keys are read once. If order_details is present, the first load uses it
     * and skips the repository call.
     */
    private val orderId: String? = savedStateHandle.get<String>("order_id")
    private val orderDetails: OrderDetails? = savedStateHandle.get<OrderDetails>("order_details")
    /**
     * A null value counts as false, so the request stays hidden unless the key was explicitly set
     * to true.
     */
    private val isShowEnableNotificationsRequest: Boolean? =
        savedStateHandle.get<Boolean>("is_show_enable_notifications_request")

    private val _isAppReviewVisible = MutableLiveData<Boolean>()
    val isAppReviewVisible: LiveData<Boolean> = _isAppReviewVisible

    /**
     * Both flags are read once when the model is built, so flag changes after that do not affect
     * this screen.
     */
    private val isCustomAppReviewEnabled: Boolean = featuresManager.matches(CustomAppReviewStatusFlag)
    private val isSystemAppReviewEnabled: Boolean = featuresManager.matches(SystemAppReviewStatusFlag)

    init {
        // The review visibility is set only after loading finishes. If loading throws, it is never
        // set.
        launch {
            loadOrderDetails {
                // With no saved details and no order_id, checkNotNull throws
                // IllegalStateException. A non-numeric id makes toInt throw NumberFormatException.
                orderDetails ?: ordersInteractor.getOrderDetails(
                    checkNotNull(orderId) { "Cant interact without Order" }.toInt()
                )
            }
            updateAppReviewVisibility()
        }
    }

    // The review block is shown whenever the custom review flag is on, regardless of the system one.
    private fun updateAppReviewVisibility() {
        // All four flag combinations are covered, so the value always ends up equal to
        // isCustomAppReviewEnabled.
        when {
            !isCustomAppReviewEnabled && !isSystemAppReviewEnabled -> _isAppReviewVisible.value = false
            !isCustomAppReviewEnabled && isSystemAppReviewEnabled -> _isAppReviewVisible.value = false
            isCustomAppReviewEnabled && !isSystemAppReviewEnabled -> _isAppReviewVisible.value = true
            isCustomAppReviewEnabled && isSystemAppReviewEnabled -> _isAppReviewVisible.value = true
        }
    }

    private suspend fun loadOrderDetails(loader: suspend () -> OrderDetails) {
        // If the loader throws, the state stays PROGRESS, because the CONTENT assignment below is
        // never reached.
        _contentState.value = ContentState.PROGRESS
        val details = loader()
        setOrderDetails(details)
        // setOrderDetails is a suspend call that ends with the notifications check, so CONTENT is
        // set only after that check's profile fetch returns.
        _contentState.value = ContentState.CONTENT
    }

    private suspend fun handleShowEnableNotificationsRequest(status: Order.OrderStatus2) {
        val isSuitableStatus = status == Order.OrderStatus2.DECORATED || status == Order.OrderStatus2.COLLECT
        // Only DECORATED or COLLECT orders qualify, and only when the screen was opened with the
        // request flag set to true.
        if (isShowEnableNotificationsRequest != true || !isSuitableStatus) return
        if (!featureTogglesInteractor.isFeatureEnabled(EnableNotificationsRequestFlag)) return
        val profile = profileInteractor.getProfile()
        // All three conditions must hold. For example, push turned off, the request never closed
        // and a default replacement type of SEND_TO_CLIENT gives true, while push turned on gives
        // false.
        _isEnableNotificationsRequestVisible.value = !profile.isPushNotification &&
            !preferenceManager.isOrderDetailsEnableNotificationsRequestClosed &&
            preferenceManager.defaultReplacementType == ReplacementType.SEND_TO_CLIENT
        // This runs whenever the profile was fetched, even when the computed visibility is false.
        analyticsOrderDetails.onNext()
        this.profile = profile
    }

    private suspend fun setOrderDetails(details: OrderDetails?) {
        if (details == null) return

        _orderNumber.value = details.orderId.toString()

        val status = details.status
        val service = details.siteId.toShopService()
        val number = details.accountNumber
        // Only pickup orders set the express header. For delivery orders it keeps whatever value
        // it held before.
        if (details.isPickup) {
            _expressOrderHeader.value = Triple(status, service, number)
        }

        // The completion date wins when it is set, and otherwise the delivery date is shown.
        val deliveryDate = details.completedDate ?: details.deliveryDate
        val timeSlot = details.timeSlot
        if (details.isPickup) {
            _expressOrderDates.value = OrderDatesHolder(
                details.status,
                timeSlot?.toTimeWithSeconds(),
                details.completedDate,
                details.dateOrderCancel,
                timeSlots = timeSlot
            )
        } else {
            _orderDates.value = OrderDatesHolder(
                details.status,
                completedDate = deliveryDate,
                dateOrderCancel = details.dateOrderCancel,
                promisedDateTime = details.promisedDeliveryTime,
                timeSlots = timeSlot
            )
        }

        val readyTime = details.endStorageDate
        if (details.isPickup) {
            // A null storage end date becomes an empty string, so observers always get a non-null
            // time text.
            _expressReadyTime.value = Pair(details.status, readyTime?.formatHourMinute() ?: "")
        }

        val shopService = details.siteId.toShopService()
        val shopAddress = details.shop.address
        val address = details.deliveryAddress
        val addressInfo = details.addressDescription
        // The pickup branch fills only shopInfo and the delivery branch fills only the address
        // pair, so each load updates one side.
        if (details.isPickup) {
            _shopInfo.value = Pair(shopService, shopAddress)
        } else {
            _deliveryAddress.value = address
            _addressDetails.value = addressInfo
        }

        // The same status can map to a different text resource depending on whether the order is
        // pickup.
        _statusTextRes.value = details.status.getStatusTextRes(details.isPickup)
        // Goods price is the total minus the delivery, e.g. a total of 1000.0 with a delivery of
        // 150.0 gives 850.0.
        _goodsPrice.value = details.totalSum - details.deliverySum
        _totalPrice.value = details.totalSum

        // With the flag off, bonusPoints is never assigned and observers see no value.
        if (featureTogglesInteractor.isFeatureEnabled(LoyaltyPointsInCartFlag)) {
            _bonusPoints.value = details.bonusPointsInfo
        }
        _discount.value = Pair(details.deliverySum, details.isPickup)
        _deliveryPrice.value = details.totalDiscount
        _paymentMethod.value = details.paymentType

        // A null basket becomes an empty list, so all three filters then produce empty lists.
        val items = details.basketItems.orEmpty()
        val productItems = mapItems(items, DefaultStatusFilter)
        // The count is taken before the section titles and the replaced and unavailable items are
        // appended. For example, 3 default items and 1 replaced item give a count of 3 but a list
        // of 5 entries.
        _productsCount.value = productItems.size
        val replacedItems = mapItems(items, ReplacedStatusFilter)
        // A section is added only when it has items, so an empty group adds neither a title nor
        // entries.
        if (replacedItems.isNotEmpty()) {
            productItems.add(
                TitleItem(R.string.orders_order_details_replaced_order_product_items, boldTitle = true)
            )
            productItems.addAll(replacedItems)
        }
        val notAvailableItems = mapItems(items, NotAvailableStatusFilter)
        if (notAvailableItems.isNotEmpty()) {
            // This title has a second text resource as well as the bold flag, unlike the replaced
            // items title above.
            productItems.add(
                TitleItem(
                    R.string.orders_order_details_not_available_order_product_items,
                    R.string.orders_order_details_cant_replace_order_product_items,
                    true
                )
            )
            productItems.addAll(notAvailableItems)
        }
        _productItems.value = productItems

        _statusColorRes.value = details.status.getStatusColorRes()
        _orderInfoEvent.value = Triple(
            details.orderId.toString(),
            details.siteId.getServiceName(),
            details.createdAt
        )

        // This runs last, after every display value has been set, and it suspends while the
        // profile is fetched.
        handleShowEnableNotificationsRequest(details.status)
    }

    /**
     * The result is mutable so that setOrderDetails can append titles and other sections to it.
     * The filter keeps the basket order, and each item is wrapped in its own OrderProductItem.
     */
    private fun mapItems(
        items: List<BasketItem>,
        predicate: (BasketItem) -> Boolean
    ): MutableList<AbstractItem<*>> =
        items.filter(predicate).map<BasketItem, AbstractItem<*>> { OrderProductItem(it) }.toMutableList()

    fun onCloseEnableNotificationsRequest() {
        // The stored flag makes later loads hide the request through the preference check in
        // handleShowEnableNotificationsRequest.
        preferenceManager.setOrderDetailsNotificationsRequestClosed()
        _isEnableNotificationsRequestVisible.value = false
        analyticsOrderDetails.onClose()
    }

    fun onDeclineNotificationsClick() {
        // The request is hidden immediately, before the settings change runs in its launched
        // coroutine.
        _isEnableNotificationsRequestVisible.value = false
        changeNotifications(false)
    }

    fun onEnableNotificationsClick() {
        // Same as the decline path, but the settings call is made with true.
        _isEnableNotificationsRequestVisible.value = false
        changeNotifications(true)
    }

    private fun changeNotifications(enabled: Boolean) {
        launch {
            changeNotificationsSettingsCoroutine(enabled)
        }
    }

    fun onPhoneClick() {
        analyticsOrderDetails.onBack()
    }

    fun onChatClick() {
        analyticsOrderDetails.onRetry()
    }

    fun onRepeatOrderClick() {
        analyticsOrderDetails.onSkip()
    }

    /**
     * A reload always fetches from the repository, even when the first load used saved details. A
     * null link does nothing.
     */
    fun onReloadOrderDetails(link: String?) {
        launch {
            if (link != null) {
                // This throws IllegalStateException when the screen was opened with saved details
                // but no order_id.
                val id = checkNotNull(orderId) { "Cant interact without Order ID" }
                // A reload happens only when the link contains both the orders path and the order
                // id text.
                if (link.contains("acme.delivery://client.example/orders") && link.contains(id)) {
                    loadOrderDetails { ordersInteractor.getOrderDetails(id.toInt()) }
                }
            }
        }
    }
}
