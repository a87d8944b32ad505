/*
 * Failures shown by the promo-code sheet, each with a string resource; MessageError adds server
 * text, which is shown instead of the resource when it is non-empty.
 */
package app.cart.promocode

import androidx.annotation.StringRes
import ru.sysavik.express.android.R

sealed class PromoCodeError(@StringRes val messageResId: Int) {

    class GenericError : PromoCodeError(R.string.cart_promo_code_something_went_wrong_error)

    class MessageError(val message: String, @StringRes messageResId: Int) : PromoCodeError(messageResId)
}
