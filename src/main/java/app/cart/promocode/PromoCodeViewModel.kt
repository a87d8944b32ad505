/*
 * Holds the promo-code sheet's state: the typed text, whether submitting is allowed, loading, the
 * resulting cart and applied code, and any error. The fragment feeds text through
 * onPromoCodeChanged and calls submitPromoCode. A successful apply publishes cart data and then
 * the applied code, while HTTP failures arrive in handleHttpException and become a PromoCodeError.
 * For GenericError the fragment calls logPromoCodeError, which reports to analytics using the cart
 * snapshot passed in under cart_info.
 */
package app.cart.promocode

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import ru.sysavik.client.entity.cart.cartSum
import timber.log.Timber
import core.base.BaseViewModel
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import app.webbridge.WebBridgeCallbacks
import repository2.PromoRepository
import ru.sysavik.client.cart_impl.ui.cart.view.dialogs.promocode.CartInfo
import ru.sysavik.client.entity.cart.CartData
import ru.sysavik.client.entity.cart.PromoCode
import ru.sysavik.client.network.exception.HttpException
import ru.sysavik.express.android.R

class PromoCodeViewModel(
    savedStateHandle: SavedStateHandle,
    private val promoCodeInteractor: PromoRepository,
    private val analyticsCart: WebBridgeCallbacks
) : BaseViewModel() {

    /**
     * Latest text from the input, read by submitPromoCode; it starts empty, but the done button
     * stays disabled until it has at least three characters.
     */
    private var promoCode: String = ""

    private val promoCodeEvent = SingleLiveEvent<PromoCode>()

    val promoCodeLiveData: SingleLiveEvent<PromoCode>
        get() = promoCodeEvent

    private val isDoneButtonEnabledState = MutableLiveData(false)

    val isDoneButtonEnabledLiveData: MutableLiveData<Boolean> = isDoneButtonEnabledState

    private val errorState = MutableLiveData<PromoCodeError>()

    val errorStateLiveData: MutableLiveData<PromoCodeError> = errorState

    private val cartDataState = MutableLiveData<CartData>()

    val cartDataLiveData: MutableLiveData<CartData> = cartDataState

    private val loadingEvent = SingleLiveEvent<Boolean>()

    val loadingLiveData : SingleLiveEvent<Boolean> = loadingEvent

    /**
     * Информация о корзине на момент применения промо-кода или попытки
     * */
    private val cartInfo: CartInfo? = savedStateHandle["cart_info"]

    /**
     * Stops the loading indicator and maps the four listed HTTP failures to MessageError, carrying
     * the exception's message and a fallback resource; any other subtype becomes GenericError,
     * which the fragment also logs to analytics.
     */
    override fun handleHttpException(exception: HttpException) {
        Timber.e(exception)

        loadingEvent.value = false

        val promoCodeError = when (exception) {
            is HttpException.AddCouponInCartException -> PromoCodeError.MessageError(
                exception.message,
                R.string.default_http_exception_message_add_coupon_in_cart
            )
            is HttpException.BadRequest -> PromoCodeError.MessageError(
                exception.message,
                R.string.cart_promo_code_invalid_request_error
            )
            is HttpException.InternalError -> PromoCodeError.MessageError(
                exception.message,
                R.string.cart_promo_code_something_went_wrong_error
            )
            is HttpException.DeleteCouponFromCartException -> PromoCodeError.MessageError(
                exception.message,
                R.string.default_http_exception_message_delete_coupon_from_cart
            )
            else -> PromoCodeError.GenericError()
        }

        errorState.value = promoCodeError
    }

    /**
     * Loading turns on before the request. On success it is turned off, and cart data is set
     * before the promo-code event, so the fragment forwards the cart before it dismisses on that
     * event.
     */
    fun submitPromoCode() {
        loadingEvent.value = true
        val promoCode = PromoCode(this.promoCode, "")
        launch {
            val cartData = promoCodeInteractor.applyPromoCode(promoCode)

            loadingEvent.value = false

            cartDataState.value = cartData
            promoCodeEvent.value = promoCode
        }
    }

    /**
     * Acts only for GenericError; the cart fields default to false and empty strings when
     * cart_info was not supplied.
     */
    fun logPromoCodeError(promoCodeError: PromoCodeError, titleError: String, promoCodeText: String?) {
        when (promoCodeError) {
            is PromoCodeError.GenericError -> {
                val openedFromOrderHistory = cartInfo?.isPromoCodeApplied ?: false
                val titleCategory = cartInfo?.cartData?.cartSum() ?: ""
                val bonusPoints = cartInfo?.cartData?.bonusPoints?.toString() ?: ""

                analyticsCart.showWarning(
                    couponActivated = openedFromOrderHistory,
                    title = titleError,
                    coupon = promoCodeText,
                    cartSum = titleCategory,
                    cartBonus = bonusPoints
                )
            }
            else -> {}
        }
    }

    fun onPromoCodeChanged(promoCode: String) {
        this.promoCode = promoCode
        // Three characters is the minimum, so "AB" keeps the button disabled and "ABC" enables it.
        // The value is set on every change, so observers see each keystroke.
        isDoneButtonEnabledState.value = promoCode.length > 2
    }
}
