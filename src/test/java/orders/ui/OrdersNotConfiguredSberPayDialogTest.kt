package orders.ui

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.widget.TextView
import app.cart.ui.waitFor
import app.featureflag.SberPayFlag
import app.interactors.awaitOnMainLooper
import com.google.android.material.button.MaterialButton
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.client.core_ui.view.SelectView
import ru.sysavik.client.orders_impl.ui.order_checkout.view.dialogs.payment_method.view.PaymentMethodSelectDialogFragment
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
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    @Test
    fun aRefusedSberPayBindingShowsTheNotConfiguredDialog() {
        standIn.backend.setFeatureToggle(SberPayFlag.name, true)
        awaitOnMainLooper { graph.addressInteractor.refreshFeatureToggles() }
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
            packageName = "ru.sberbankmobile"
            applicationInfo = ApplicationInfo().apply { packageName = "ru.sberbankmobile"; enabled = true }
        })
        standIn.backend.refuseCardBinding()
        val checkout = openCheckout(standIn.backend, "9990000038")

        checkout.requireView().findViewById<SelectView>(R.id.paymentMethodSelectView).performClick()
        val picker = shownBy<PaymentMethodSelectDialogFragment>(checkout)
        rowsOf(picker, R.id.selectPaymentMethodRecyclerView).first { (it as? TextView)?.text?.toString() == "SberPay" }.performClick()

        val dialog = shownBy<OrdersNotConfiguredSberPayDialog>(checkout)
        dialog.requireView().findViewById<MaterialButton>(R.id.okButton).performClick()
        waitFor { checkout.childFragmentManager.findFragmentByTag("not_configure_sber_pay_dialog_tag") == null }
        assertNull(checkout.childFragmentManager.findFragmentByTag("not_configure_sber_pay_dialog_tag"))
    }
}
