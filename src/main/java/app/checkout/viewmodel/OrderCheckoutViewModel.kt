package app.checkout.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.checkout.DeliveryInterval
import app.checkout.DeliveryType
import app.checkout.EmailValidator
import app.checkout.NameValidator
import app.checkout.PickupInterval
import app.orders.navigation.OrdersNavigator
import app.payment2.PaymentTokenProvider
import app.preferences.PreferenceManager
import core.base.BaseViewModel
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import order.status.ReplacementOption
import payment.PaymentKind
import payment.PaymentMethod
import repository2.BannerRepository
import repository2.CartRepository
import repository2.DeliveryRepository
import repository2.OrderRepository
import repository2.PaymentMethodRepository
import repository2.ProfileRepository
import ru.sysavik.client.entity.cart.CartData
import ru.sysavik.client.entity.pickup.PickupAddress
import shop.model.toAddress
import ru.sysavik.client.network.response.time.DeliveryIntervalResponse
import java.text.SimpleDateFormat
import java.util.Locale
import ui.util.formatHourMinute

/**
 * Checkout of the cart's [CartData]: recipient (name, phone, email), comment, delivery slot,
 * contactless delivery and payment; placing the order creates it at the backend, paid by the card
 * picked in the payment-method picker, or else by its payment link.
 */
class OrderCheckoutViewModel(
    savedStateHandle: SavedStateHandle,
    private val orderRepository: OrderRepository,
    private val deliveryRepository: DeliveryRepository,
    private val profileRepository: ProfileRepository,
    private val preferenceManager: PreferenceManager,
    private val paymentTokenProvider: PaymentTokenProvider,
    private val pickupTimeInteractor: BannerRepository,
    private val paymentMethodRepository: PaymentMethodRepository,
    private val cartRepository: CartRepository,
) : BaseViewModel() {

    companion object {
        /** The backend's payment method "card online". */
        const val PAYMENT_METHOD_CARD_ONLINE = 2
    }

    val cartData: CartData = savedStateHandle.get<CartData>("ARG_ORDER_DATA")!!

    /** Pickup from the shop (the pickup-time picker) or delivery (the delivery-time picker). */
    val isPickup = preferenceManager.addressType == DeliveryType.PICKUP

    val recipient: LiveData<Triple<String, String, String>> get() = _recipient
    val intervals: LiveData<List<DeliveryIntervalResponse>> get() = _intervals
    val selectedInterval: LiveData<DeliveryIntervalResponse> get() = _selectedInterval
    val selectedPickup: LiveData<PickupInterval> get() = _selectedPickup
    val replacementOption: LiveData<ReplacementOption> get() = _replacementOption
    val paymentMethod: LiveData<PaymentMethod> get() = _paymentMethod
    val deliveryPrice: LiveData<Double> get() = _deliveryPrice
    val paymentKind: LiveData<PaymentKind> get() = _paymentKind
    val isLoading: LiveData<Boolean> get() = _isLoading
    val nameError: LiveData<Boolean> get() = _nameError
    val emailError: LiveData<Boolean> get() = _emailError
    val slotError = SingleLiveEvent<Unit>()
    val payByLink = SingleLiveEvent<OrdersNavigator.RepayDialogData>()
    val orderCreated = SingleLiveEvent<Int>()
    /** The picked pickup time is no longer free: the nearest free one is offered. */
    val pickupTimeChanged = SingleLiveEvent<Unit>()

    private val _recipient = MutableLiveData<Triple<String, String, String>>()
    private val _intervals = MutableLiveData<List<DeliveryIntervalResponse>>()
    private var pickedBeforeLoad: Int? = null
    private val _selectedInterval = MutableLiveData<DeliveryIntervalResponse>()
    private val _selectedPickup = MutableLiveData<PickupInterval>()
    private val _replacementOption = MutableLiveData<ReplacementOption>()
    private val _paymentMethod = MutableLiveData<PaymentMethod>()
    private val _deliveryPrice = MutableLiveData(0.0)
    private val _paymentKind = MutableLiveData<PaymentKind>()
    private val _isLoading = MutableLiveData(false)
    private val _nameError = MutableLiveData(false)
    private val _emailError = MutableLiveData(false)

    private var name = ""
    private var phone = ""
    private var email = ""
    private var comment = ""
    private var isContactless = false

    /**
     * Loads the recipient from the profile and the delivery slots for the cart's sum; the pay
     * button is Google Pay's where the device has Google Pay ready, the card's otherwise.
     */
    fun handleSetUpEvent() {
        paymentTokenProvider.paymentsClient.isReadyToPay(paymentTokenProvider.isReadyToPayRequest).addOnCompleteListener { task ->
            _paymentKind.value = if (task.isSuccessful && task.result == true) PaymentKind.GOOGLE_PAY else PaymentKind.CARD
        }
        launch {
            val profile = profileRepository.getProfile()
            name = profile.name
            phone = profile.phoneNumber
            email = profile.email
            _recipient.value = Triple(name, phone, email)
        }
        if (!isPickup) launch {
            val response = deliveryRepository.getAvailableIntervals(cartData.priceWithDiscount)
            _deliveryPrice.value = response?.price ?: 0.0
            _intervals.value = response?.intervals.orEmpty()
            pickedBeforeLoad?.let(::onIntervalSelected)
        }
    }

    fun onFieldChanged(value: String) {
        name = value
    }

    fun onTextChanged(value: String) {
        phone = value
    }

    fun onValueChanged(value: String) {
        email = value
    }

    fun onInputChanged(value: String) {
        comment = value
    }

    fun onFieldEntered(value: String) {
        _nameError.value = !NameValidator.isValidName(value)
    }

    fun onValueEntered(value: String) {
        _emailError.value = value.isNotEmpty() && !EmailValidator.isValidEmail(value)
    }

    fun onTextEntered(value: String) {
        phone = value
    }

    fun onInputEntered(value: String) {
        comment = value
    }

    /** Contactless delivery on or off. */
    fun onToggled() {
        isContactless = !isContactless
    }

    fun onTextViewAction() = onPayClick()

    fun onIntervalSelected(index: Int) {
        // A slot picked before checkout's own list came is taken when the list comes.
        val intervals = _intervals.value ?: run { pickedBeforeLoad = index; return }
        intervals.getOrNull(index)?.let {
            _selectedInterval.value = it
            _deliveryPrice.value = it.deliveryCost
        }
    }

    /** The delivery picker's interval: its id is its place in the list the same request answers. */
    fun onTimeSelected(interval: DeliveryInterval) = onIntervalSelected(interval.id.toInt())

    fun onPickupTimeSelected(interval: PickupInterval) {
        _selectedPickup.value = interval
        _deliveryPrice.value = 0.0
    }

    /** The card chosen in the payment-method picker (made the default card there). */
    fun onPaymentOptionSaved(method: PaymentMethod) {
        _paymentMethod.value = method
    }

    /** What the collector does when an item is missing, sent with the order. */
    fun onOptionSelected(option: ReplacementOption) {
        _replacementOption.value = option
    }

    fun pickupText(interval: PickupInterval) =
        "${interval.from?.let { SimpleDateFormat("dd.MM", Locale.getDefault()).format(it.time) }.orEmpty()} " +
            "${interval.from?.formatHourMinute().orEmpty()}-${interval.to.formatHourMinute()}"

    fun intervalText(interval: DeliveryIntervalResponse): String {
        val day = SimpleDateFormat("dd.MM", Locale.getDefault())
        val time = SimpleDateFormat("HH:mm", Locale.getDefault())
        return "${interval.from?.time?.let { day.format(it) }.orEmpty()} ${slotOf(interval, time)}".trim()
    }

    private fun slotOf(interval: DeliveryIntervalResponse, format: SimpleDateFormat) =
        "${interval.from?.time?.let { format.format(it) }.orEmpty()}-${format.format(interval.to.time)}"

    /**
     * Places the order at the backend, with the picked card's payment id; an order still to be paid
     * then opens its payment link. The backend's basket goes to the order, so the cart kept here goes.
     */
    fun onPayClick() {
        _nameError.value = !NameValidator.isValidName(name)
        _emailError.value = email.isNotEmpty() && !EmailValidator.isValidEmail(email)
        val interval = _selectedInterval.value
        val pickup = _selectedPickup.value
        val hasSlot = if (isPickup) pickup != null else interval != null
        if (!hasSlot) slotError.value = Unit
        if (_nameError.value == true || _emailError.value == true || !hasSlot || _isLoading.value == true) return
        val shopService = preferenceManager.shopService ?: return
        // A pickup order goes to the pickup point, the cart's address for pickup.
        val pickupPoint = (preferenceManager.pickupAddress as? PickupAddress.PickupShop)?.toAddress()
        val address = ((if (isPickup) pickupPoint else preferenceManager.address) ?: return).copy(comment = comment)
        _isLoading.value = true
        launch {
            // A pickup time taken or passed since it was picked is not ordered: the nearest free one is offered.
            if (isPickup && pickupTimeInteractor.getBanners().none { it.from == pickup!!.from }) {
                pickupTimeChanged.value = Unit
                return@launch
            }
            // The slot's start is the order's promised time: its day goes as the delivery date.
            val order = if (isPickup) cartData.toOrder(
                shopService, address, pickup!!.from ?: pickup.to,
                "${pickup.from?.formatHourMinute().orEmpty()}-${pickup.to.formatHourMinute()}",
                true, false, 0.0, comment, isPickup = true, replacementsType = _replacementOption.value?.type?.value
            ) else cartData.toOrder(
                shopService, address, interval!!.from, slotOf(interval, SimpleDateFormat("HH:mm", Locale.getDefault())),
                true, isContactless, interval.deliveryCost, comment, replacementsType = _replacementOption.value?.type?.value
            )
            val paymentId = _paymentMethod.value?.let { paymentMethodRepository.getCardToken(it.id) }
            val orderId = orderRepository.createOrder(
                order, address, PAYMENT_METHOD_CARD_ONLINE, cartData.coupons.firstOrNull()?.code.orEmpty(),
                phone, 0L, (if (isPickup) pickup!!.to else interval!!.to).timeInMillis, paymentId
            )
            if (orderId != null) {
                cartRepository.clearCartCache()
                val link = orderRepository.loadOrders(1).orders.firstOrNull { it.id == orderId.toString() }?.paymentLink
                if (link != null) payByLink.value = OrdersNavigator.RepayDialogData(orderId.toString(), link)
                else orderCreated.value = orderId
            }
        }.invokeOnCompletion { _isLoading.value = false }
    }

    /** Pays again by the link of an order already placed. */
    fun onPaymentRetryClick() {
        payByLink.value?.let { payByLink.value = it }
    }
}
