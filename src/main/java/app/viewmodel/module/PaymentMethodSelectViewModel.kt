/*
 * Backs a screen where the user picks how to pay. It loads payment methods from
 * PaymentMethodRepository, drops SberPay entries unless the SberPay flag is on, wraps the rest as
 * list items marked selected or selectable, and publishes them through LiveData with a fixed
 * header item and an optional SberPay item. Starting a card or SberPay binding stores the returned
 * order id in lastOrderId, and onCardBindingSuccess needs that id to reload the methods, so it
 * must run after an add call has finished. The chosen method lives in selectedPaymentMethod: it
 * starts from SavedStateHandle and changes on user selection or after a binding, and onDoneClick
 * either publishes it or sends a done event when nothing is chosen.
 */
package app.viewmodel.module

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import analytics.api.MapScreenEvents
import core.base.BaseViewModel
import content.ContentState
import app.featureflag.MobilePayFlag
import app.featureflag.SberPayFlag
import app.featureflag.VpnWindowFlag
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import logging.AppLogger
import payment.PaymentKind
import payment.PaymentMethod
import app.ui.payment.AddNewCardItem
import app.ui.payment.PaymentMethodItem
import app.ui.payment.SberPayItem
import picker.Selector
import repository2.FeatureToggleRepository
import repository2.PaymentMethodRepository
import ru.sysavik.client.entity.cart.CartData

/**
 * savedStateHandle is read only at construction, for the initial selection and the cart data.
 */
class PaymentMethodSelectViewModel(
    savedStateHandle: SavedStateHandle,
    private val paymentInteractor: PaymentMethodRepository,
    private val featureTogglesInteractor: FeatureToggleRepository,
    private val analytics: MapScreenEvents,
    private val featureManager: Selector
) : BaseViewModel() {

    /**
     * Only fetchSelectPaymentMethodItems writes this state, and stateLiveData exposes it
     * read-only.
     */
    private val stateMutableLiveData: MutableLiveData<ContentState> = MutableLiveData()
    val stateLiveData: LiveData<ContentState> = stateMutableLiveData
    val selectedPaymentMethodLiveData: MutableLiveData<PaymentMethod> = MutableLiveData()
    val selectedPaymentEvent: SingleLiveEvent<Unit> = SingleLiveEvent<Unit>()
    val addCardItemsLive: MutableLiveData<List<SberPayItem>> = MutableLiveData()
    val methodItemsLive: MutableLiveData<List<PaymentMethodItem>> = MutableLiveData()
    val headerItemsLive = MutableLiveData<List<AddNewCardItem>>()
    val noMethodSelectedEvent: SingleLiveEvent<Unit> = SingleLiveEvent<Unit>()
    val selectedMethodLive: SingleLiveEvent<PaymentMethod> = SingleLiveEvent<PaymentMethod>()
    val doneEventLive: SingleLiveEvent<Unit> = SingleLiveEvent<Unit>()
    /**
     * Holds the binding URL and whether VpnWindowFlag asks for a full-screen window; it is set
     * only when addCard returned a URL.
     */
    val cardBindingLive: MutableLiveData<Pair<String, Boolean>> = MutableLiveData()
    val sberPayUrlLive: MutableLiveData<String> = MutableLiveData<String>()
    val sberPayErrorEventLive: SingleLiveEvent<Unit> = SingleLiveEvent<Unit>()
    /**
     * Set only by onUrlOpened, which pairs the opened URL with the saved cart, and that cart may
     * be null.
     */
    val cartPaymentLive: MutableLiveData<Pair<String, CartData?>> = MutableLiveData()
    val checkoutLive: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    /**
     * Restored from SavedStateHandle so a recreated screen keeps the choice; null means nothing is
     * chosen, which onDoneClick handles separately.
     */
    private var selectedPaymentMethod: PaymentMethod? =
            savedStateHandle.get<PaymentMethod>("SELECTED_PAYMENT_METHOD")

    // Order id of the last card binding, used to reload the methods after it succeeds
    private var lastOrderId: String? = null

    /**
     * Read once at construction; when it is absent, the analytics calls fall back to empty
     * strings.
     */
    private val cartData: CartData? = savedStateHandle.get<CartData>("CART_DATA")

    init {
        analytics.logTabBadge(
                cartData?.priceWithoutDiscount?.toString() ?: "",
                cartData?.bonusPoints?.toString() ?: ""
        )
    }

    private fun mapPaymentMethods(methods: List<PaymentMethod>): ArrayList<PaymentMethodItem> {
        val items = ArrayList<PaymentMethodItem>(methods.size)
        for (method in methods) {
            val item = PaymentMethodItem(method)
            // Matching is by id rather than by object, so a reloaded list still marks the chosen
            // method.
            item.isSelected = (selectedPaymentMethod?.id) == item.model.id
            // Invalid methods are still listed but cannot be picked.
            item.isSelectable = method.isValid
            items.add(item)
        }
        return items
    }

    /**
     * Sends one analytics event per method, so an empty list sends none.
     */
    private fun reportPaymentMethods(methods: List<PaymentMethod>) {
        for (method in methods) {
            analytics.logHistoryFilter(
                    method.displayDescription,
                    cartData?.priceWithoutDiscount?.toString() ?: "",
                    cartData?.fullDiscount?.toString() ?: ""
            )
        }
    }

    /**
     * Keeps the last method that is both default and valid, so of two such methods the later one
     * wins; if none qualifies, the previous selection stays.
     */
    private fun updateSelectedMethod(methods: List<PaymentMethod>) {
        for (method in methods) {
            if (method.isDefault && method.isValid) {
                selectedPaymentMethod = method
            }
        }
    }

    fun onAddNewCardClick() {
        analytics.logErrorRetry(
                cartData?.priceWithoutDiscount?.toString() ?: "",
                cartData?.bonusPoints?.toString() ?: ""
        )
        launch {
            // When paymentUrl is null, cardBindingLive is left untouched, but the order id is
            // still stored.
            val cardInfo = paymentInteractor.addCard("shop.payment://client.example/payment/success")
            val needFullScreen = featureTogglesInteractor.isFeatureEnabled(VpnWindowFlag)
            cardInfo.paymentUrl?.let { cardBindingLive.setValue(Pair(it, needFullScreen)) }
            // Overwritten on every call, so onCardBindingSuccess reloads only the latest binding.
            lastOrderId = cardInfo.orderId
        }
    }

    fun onAddSberPayClick() {
        launch {
            // A failure in the analytics call or in addCard is logged and turned into
            // sberPayErrorEventLive instead of propagating.
            try {
                analytics.logRegistrationCancelled()
                val cardInfo = paymentInteractor.addCard("shop.payment://client.example/payment/success")
                cardInfo.deepLink?.let { sberPayUrlLive.setValue(it) }
                lastOrderId = cardInfo.orderId
            } catch (e: Exception) {
                sberPayErrorEventLive.setValue(Unit)
                AppLogger.e(e)
            }
        }
    }

    fun onCardBindingSuccess(loadSberPay: Boolean) {
        launch {
            val isSberPayEnable = featureTogglesInteractor.isFeatureEnabled(SberPayFlag)
            // With no earlier add call there is no order to reload, so nothing is published.
            val orderId = lastOrderId ?: return@launch
            // A null result also ends the coroutine and leaves the current lists as they are.
            val methods = paymentInteractor.getPaymentMethods(orderId) ?: return@launch
            // SberPay methods are only kept while the feature is enabled
            val pureMethods = methods.filter { it.kind != PaymentKind.SBER_PAY || isSberPayEnable }
            // The selection is recomputed before mapping, so the new default method, if any, shows
            // as selected.
            updateSelectedMethod(pureMethods)

            reportPaymentMethods(pureMethods)

            selectedPaymentEvent.setValue(null)
            methodItemsLive.setValue(mapPaymentMethods(pureMethods))
            val addNewCardItem = AddNewCardItem()
            addNewCardItem.isSelectable = false
            headerItemsLive.setValue(listOf(addNewCardItem))
            val addCardItems: List<SberPayItem>
            // The SberPay item needs both the caller's request and the flag. For example,
            // loadSberPay true with the flag off gives an empty list.
            if (loadSberPay && isSberPayEnable) {
                analytics.logSearchCleared()
                val sberPayItem = SberPayItem()
                sberPayItem.isSelectable = false
                addCardItems = listOf(sberPayItem)
            } else {
                addCardItems = emptyList()
            }
            addCardItemsLive.setValue(addCardItems)
        }
    }

    fun trackScreenOpened() {
        analytics.logScreenAction(
                cartData?.priceWithoutDiscount?.toString() ?: "",
                cartData?.bonusPoints?.toString() ?: ""
        )
    }

    fun onDoneClick() {
        analytics.logPaymentMethodDone(
                cartData?.priceWithoutDiscount?.toString() ?: "",
                cartData?.bonusPoints?.toString() ?: ""
        )
        launch {
            // Copied into a local so the null check and smart cast apply to a single value.
            val selectedMethod = selectedPaymentMethod
            if (selectedMethod == null) {
                doneEventLive.setValue(Unit)
            } else {
                // Google Pay methods are not saved as default; any other method with an id is
                // saved before the selection is published.
                if (selectedMethod.paymentType != PaymentMethod.PaymentSystem.GOOGLE_PAY) {
                    selectedMethod.id?.let { paymentInteractor.setDefaultCard(it) }
                }
                selectedPaymentMethod?.let { selectedMethodLive.setValue(it) }
            }
        }
    }

    fun onPaymentMethodSelected(item: PaymentMethodItem) {
        // Changes only local state; nothing is published until onDoneClick.
        selectedPaymentMethod = item.model
        selectedPaymentMethod?.displayDescription?.let {
            analytics.logLoginSocial(
                    it,
                    cartData?.priceWithoutDiscount?.toString() ?: "",
                    cartData?.fullDiscount?.toString() ?: ""
            )
        }
    }

    fun logCartTotals() {
        analytics.logBannerClosed(
                cartData?.priceWithoutDiscount.toString(),
                cartData?.bonusPoints.toString()
        )
    }

    fun onUrlOpened(url: String) {
        cartPaymentLive.setValue(Pair(url, cartData))
    }

    fun fetchSelectPaymentMethodItems(
        loadSberPay: Boolean
    ) {
        launch {
            // PROGRESS is set first and CONTENT only after every list is set, so a call that
            // throws in between leaves the state at PROGRESS.
            stateMutableLiveData.setValue(ContentState.PROGRESS)
            val hasSberPayFlag = featureTogglesInteractor.isFeatureEnabled(SberPayFlag)
            val isMobile = featureTogglesInteractor.isFeatureEnabled(MobilePayFlag)
            // The MobilePayFlag value is published before the methods are loaded.
            checkoutLive.setValue(isMobile)
            // Unlike onCardBindingSuccess, this loads the list without an order id and does not
            // recompute the selection, so the restored or user-picked method stays marked.
            val methods = paymentInteractor.getPaymentMethodList()
            // SberPay methods are only kept while the feature is enabled
            val pureMethods = methods.filter { it.kind != PaymentKind.SBER_PAY || hasSberPayFlag }

            reportPaymentMethods(pureMethods)

            methodItemsLive.setValue(mapPaymentMethods(pureMethods))
            val addNewCardItem = AddNewCardItem()
            addNewCardItem.isSelectable = false
            headerItemsLive.setValue(listOf(addNewCardItem))
            val addCardItems: List<SberPayItem>
            if (loadSberPay && hasSberPayFlag) {
                analytics.logSearchCleared()
                val sberPayItem = SberPayItem()
                sberPayItem.isSelectable = false
                addCardItems = listOf(sberPayItem)
            } else {
                addCardItems = emptyList()
            }
            addCardItemsLive.setValue(addCardItems)
            stateMutableLiveData.setValue(ContentState.CONTENT)
        }
    }
}
