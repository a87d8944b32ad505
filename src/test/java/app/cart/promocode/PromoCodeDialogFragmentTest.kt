package app.cart.promocode

import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.cart.ui.CartFragment
import app.cart.ui.rows
import app.cart.ui.showCart
import app.cart.ui.waitFor
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.client.core_ui.view.InputTextLayoutView
import ru.sysavik.client.core_ui.view.LoadingButton
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * The promo-code sheet the cart opens from its promo row applies a code at the stand-in: a good
 * code lowers the cart's total, an unknown one shows the server's error.
 */
@RunWith(RobolectricTestRunner::class)
class PromoCodeDialogFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    private fun submit(cart: CartFragment, code: String): PromoCodeDialogFragment {
        cart.rows().first { it.id == R.id.promoView }.performClick()
        lateinit var dialog: PromoCodeDialogFragment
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
    fun aBadCodeShowsTheErrorAndAGoodOneLowersTheTotal() {
        val cart = showCart(graph, standIn.backend, "+79990000013", mapOf(4L to 2))
        val total = cart.requireView().findViewById<TextView>(R.id.totalTextView)
        waitFor { total.text.contains("438") }

        val bad = submit(cart, "NOSUCHCODE")
        val input = bad.requireView().findViewById<InputTextLayoutView>(R.id.promoCodeInputTextLayoutView)
        waitFor { input.isErrorVisible() }
        assertEquals("Промокод не найден", input.getErrorText())
        bad.requireView().findViewById<View>(R.id.closeImageView).performClick()
        waitFor { bad.view == null }

        submit(cart, "SALE10")
        waitFor { total.text.contains("394.20") }
        assertEquals("Total: 394.20 \u20bd", total.text.toString())
    }
}
