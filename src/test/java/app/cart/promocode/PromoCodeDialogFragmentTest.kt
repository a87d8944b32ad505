/*
 * Signs in from the cart, fills it from search, then drives the promo-code sheet twice. A rejected
 * code must show an error and close, and an accepted one must change the cart's total and its
 * ordering button. submit opens the sheet from the cart's promo row, waits for a sheet whose view
 * exists, types the code into the nested field and presses done.
 */
package app.cart.promocode

import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.cart.ui.CartFragment
import app.cart.ui.addFromSearch
import app.cart.ui.openCart
import app.cart.ui.rows
import app.cart.ui.signInFromCart
import app.cart.ui.waitFor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.sysavik.client.core_ui.view.InputTextLayoutView
import ru.sysavik.client.core_ui.view.LoadingButton
import ru.sysavik.client.core_ui.view.OrderingButton
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * From the start, the promo-code sheet the cart opens from its promo row: an unknown code shows the
 * server's message under the field; a good one lowers the total, and the ordering button strikes
 * through the price before it (with delivery).
 */
@RunWith(RobolectricTestRunner::class)
class PromoCodeDialogFragmentTest {

    /**
     * The rule supplies the backend that the sign-in helper is given.
     */
    @get:Rule
    val standIn = BackendStandInRule()

    private fun submit(cart: CartFragment, code: String): PromoCodeDialogFragment {
        cart.rows().first { it.id == R.id.promoView }.performClick()
        lateinit var dialog: PromoCodeDialogFragment
        // lastOrNull picks the newest sheet that has a view, so an earlier closed sheet is not
        // returned on the second submit.
        waitFor {
            (cart.childFragmentManager.fragments.lastOrNull { it is PromoCodeDialogFragment && it.view != null }
                as PromoCodeDialogFragment?)?.also { dialog = it } != null
        }
        val view = dialog.requireView()
        view.findViewById<InputTextLayoutView>(R.id.promoCodeInputTextLayoutView)
            .findViewById<EditText>(R.id.valueEditText).setText(code)
        view.findViewById<LoadingButton>(R.id.doneButton).performClick()
        return dialog
    }

    @Test
    fun aBadCodeShowsItsMessageAndAGoodOneLowersTheTotal() {
        val activity = signInFromCart(standIn.backend, "9990000013")
        activity.addFromSearch("Сок яблочный 1 л", 5)
        activity.addFromSearch("Огурцы 450 г", 4)
        val cart = activity.openCart()
        val total = cart.requireView().findViewById<TextView>(R.id.totalTextView)
        // After both additions, the total must reach 1121 before any code is tried.
        waitFor { total.text.contains("1121") }

        val bad = submit(cart, "VESNA2024")
        val error = bad.requireView().findViewById<TextView>(R.id.errorTextView)
        waitFor { error.visibility == View.VISIBLE }
        assertEquals("Промокод не найден", error.text.toString())
        bad.requireView().findViewById<View>(R.id.closeImageView).performClick()
        // The first sheet must be gone before the next submit, or the wait inside submit could
        // pick it up.
        waitFor { bad.view == null }

        submit(cart, "MINUS200")
        val button = cart.requireView().findViewById<OrderingButton>(R.id.orderingButton)
        waitFor { button.state == OrderingButton.State.DISCOUNTED }
        // The accepted code takes 200 off: 1121 becomes 921, and the button strikes 1320 and shows
        // 1120.
        assertEquals("Total: 921 \u20bd", total.text.toString())
        assertEquals("1320 \u20bd", button.findViewById<TextView>(R.id.costTextView).text.toString())
        assertEquals("1120 \u20bd", button.findViewById<TextView>(R.id.discountedCostTextView).text.toString())
    }
}
