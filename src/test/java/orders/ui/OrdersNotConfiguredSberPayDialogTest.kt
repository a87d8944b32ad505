/*
 * Opens checkout with SberPay allowed and the backend set to refuse card binding. It opens the
 * payment-method picker and taps the row whose text is exactly SberPay. It expects the
 * not-configured dialog to appear under the checkout. Tapping OK must remove that dialog's tag
 * from the checkout's child fragment manager.
 */
package orders.ui

import android.widget.TextView
import app.cart.ui.waitFor
import com.google.android.material.button.MaterialButton
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.sysavik.client.core_ui.view.SelectView
import ru.sysavik.client.orders_impl.ui.order_checkout.view.dialogs.payment_method.view.PaymentMethodSelectDialogFragment
import ru.sysavik.client.orders_impl.ui.order_checkout.view.allowSberPay
import ru.sysavik.client.orders_impl.ui.order_checkout.view.openCheckout
import ru.sysavik.client.orders_impl.ui.order_checkout.view.rowsOf
import ru.sysavik.client.orders_impl.ui.order_checkout.view.shownBy
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * SberPay tapped in the payment-method picker with the bank's app installed, while the stand-in's
 * payment service refuses the binding: the "SberPay not configured" dialog shows, and OK closes it.
 */
@RunWith(RobolectricTestRunner::class)
class OrdersNotConfiguredSberPayDialogTest {

    @get:Rule
    val standIn = BackendStandInRule()

    @Test
    fun aRefusedSberPayBindingShowsTheNotConfiguredDialog() {
        allowSberPay(standIn.backend)
        // The refusal is set before checkout opens, so the binding attempt made after choosing
        // SberPay fails.
        standIn.backend.refuseCardBinding()
        val checkout = openCheckout(standIn.backend, "9990000038")

        checkout.requireView().findViewById<SelectView>(R.id.paymentMethodSelectView).performClick()
        val picker = shownBy<PaymentMethodSelectDialogFragment>(checkout)
        // The rows are matched by their exact text. If no row reads SberPay, first throws
        // NoSuchElementException rather than tapping the wrong method.
        rowsOf(picker, R.id.selectPaymentMethodRecyclerView).first { (it as? TextView)?.text?.toString() == "SberPay" }.performClick()

        val dialog = shownBy<OrdersNotConfiguredSberPayDialog>(checkout)
        dialog.requireView().findViewById<MaterialButton>(R.id.okButton).performClick()
        // Dismissal takes effect only after the fragment transaction runs, so the test waits for
        // the tag to disappear before asserting.
        waitFor { checkout.childFragmentManager.findFragmentByTag("not_configure_sber_pay_dialog_tag") == null }
        assertNull(checkout.childFragmentManager.findFragmentByTag("not_configure_sber_pay_dialog_tag"))
    }
}
