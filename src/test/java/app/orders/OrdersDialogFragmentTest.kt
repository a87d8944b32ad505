/*
 * Drives the checkout from a feature toggle through the payment-method picker to the not-installed
 * dialog, all on Robolectric's main looper. The backend toggle is set and the app's toggles are
 * refreshed before openCheckout, so the checkout has the flag when it builds its picker. The bank
 * package is installed on the shadow PackageManager before the picker opens, so its row is listed,
 * and it is removed before the tap, so the check made on the tap finds it gone. The dialog is then
 * found through the checkout's child FragmentManager by its tag.
 */
package app.orders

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
 * With SberPay on at the stand-in and the bank's app installed, the payment-method picker offers
 * SberPay; when the app is gone by the time SberPay is tapped, the "bank app not installed" dialog
 * shows, and OK closes it.
 */
@RunWith(RobolectricTestRunner::class)
class OrdersDialogFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()
    /**
     * The cast requires the Application to implement AppProviderHolder, and it fails otherwise;
     * the test then reads the same app component that the screens use.
     */
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    @Test
    fun sberPayWithoutTheBankAppShowsTheNotInstalledDialog() {
        standIn.backend.setFeatureToggle(SberPayFlag.name, true)
        // awaitOnMainLooper runs the refresh and waits for it on the main looper, so the toggle is
        // in the app before the checkout opens.
        awaitOnMainLooper { graph.addressInteractor.refreshFeatureToggles() }
        val packages = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        packages.installPackage(PackageInfo().apply {
            packageName = "ru.sberbankmobile"
            applicationInfo = ApplicationInfo().apply { packageName = "ru.sberbankmobile"; enabled = true }
        })
        val checkout = openCheckout(standIn.backend, "9990000037")

        checkout.requireView().findViewById<SelectView>(R.id.paymentMethodSelectView).performClick()
        val picker = shownBy<PaymentMethodSelectDialogFragment>(checkout)
        val sberPay = rowsOf(picker, R.id.selectPaymentMethodRecyclerView)
            .first { (it as? TextView)?.text?.toString() == "SberPay" }
        // The package is removed after the row is found but before the click, so the picker has
        // listed the option while the install check made on the tap fails.
        packages.removePackage("ru.sberbankmobile")
        sberPay.performClick()

        val dialog = shownBy<OrdersDialogFragment>(checkout)
        dialog.requireView().findViewById<MaterialButton>(R.id.okButton).performClick()
        // The dismissal does not happen at once, so the tag lookup is polled before it is asserted
        // to be null.
        waitFor { checkout.childFragmentManager.findFragmentByTag("not_installed_sbol_dialog_tag") == null }
        assertNull(checkout.childFragmentManager.findFragmentByTag("not_installed_sbol_dialog_tag"))
    }
}
