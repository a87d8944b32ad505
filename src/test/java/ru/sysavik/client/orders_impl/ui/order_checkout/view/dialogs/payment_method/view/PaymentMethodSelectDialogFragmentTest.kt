/*
 * Checks the payment-method picker that checkout opens. Each test opens checkout, taps the payment
 * selector, finds the picker with shownBy and finds its rows with rowsOf. openedPage reads the URI
 * of the next activity the app started, which is how the bank page and the bank-app link are
 * observed. The card test loads that page, follows its link back into the activity, picks the card
 * row that appears, and pays. The VPN test stubs the static network-interface list around the
 * add-card tap, and the toggle-dependent tests set backend feature toggles before checkout opens.
 */
package ru.sysavik.client.orders_impl.ui.order_checkout.view.dialogs.payment_method.view

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import org.robolectric.shadows.ShadowInstrumentation
import app.cart.ui.shown
import app.cart.ui.waitFor
import app.interactors.awaitOnMainLooper
import com.google.android.material.button.MaterialButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import app.featureflag.VpnWindowFlag
import orders.dialogs.VpnConnectionDialog
import org.mockito.Mockito.mock
import org.mockito.Mockito.mockStatic
import org.mockito.Mockito.`when`
import java.net.NetworkInterface
import java.util.Collections
import java.util.Enumeration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.sysavik.client.AppActivity
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.client.core_ui.view.SelectView
import ru.sysavik.client.orders_impl.ui.order_checkout.view.allowSberPay
import ru.sysavik.client.orders_impl.ui.order_checkout.view.openCheckout
import ru.sysavik.client.orders_impl.ui.order_checkout.view.pickFirstDeliverySlot
import ru.sysavik.client.orders_impl.ui.order_checkout.view.tapPay
import ru.sysavik.client.orders_impl.ui.order_details.view.OrderDetailsFragment
import ru.sysavik.client.orders_impl.ui.order_checkout.view.rowsOf
import ru.sysavik.client.orders_impl.ui.order_checkout.view.shownBy
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule
import java.net.URL

/**
 * The checkout's payment opens the payment-method picker: "Add a card" opens the bank's page, whose way
 * back to the shop lists the card bound there; picked and confirmed, it shows on the checkout and pays
 * the order. SberPay opens the bank's app by the binding's link.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentMethodSelectDialogFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()
    /**
     * The app graph is read at construction and later used to load saved payment methods.
     */
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    /** The page the app opened outside itself (the bank's), once it has. */
    private fun openedPage(): String {
        var page: Intent? = null
        // nextStartedActivity removes the recorded start it returns, so each call sees the next
        // activity started.
        waitFor { page = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; page != null }
        // The data URI of the started intent is the page address.
        return page!!.dataString!!
    }

    @Test
    fun aCardBoundAtTheBankPageIsListedAndPaysTheOrder() {
        val checkout = openCheckout(standIn.backend, "9990000036")
        val activity = checkout.requireActivity() as AppActivity
        // The selector is kept so its text can be compared with the chosen card afterwards.
        val payment = checkout.requireView().findViewById<SelectView>(R.id.paymentMethodSelectView)
        payment.performClick()
        val picker = shownBy<PaymentMethodSelectDialogFragment>(checkout)
        // The add-card row is found by matching the picker's own string resource, not a hard-coded
        // label.
        rowsOf(picker, R.id.selectPaymentMethodRecyclerView)
            .first { (it as? TextView)?.text == picker.getString(R.string.orders_payment_method_add_card) }.performClick()
        // The browser shows the bank's page; its link back to the shop opens the app again.
        val back = Regex("href=\"([^\"]+)\"").find(URL(openedPage()).readText())!!.groupValues[1]
        // The link back is delivered as a VIEW intent to the running activity, as the browser
        // returning to the app would deliver it.
        ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(activity, Intent(Intent.ACTION_VIEW, Uri.parse(back)))

        var cardRow: View? = null
        // Only a card row has a payTextView, so the wait ends once the bound card is listed.
        waitFor { cardRow = rowsOf(picker, R.id.selectPaymentMethodRecyclerView).firstOrNull { it.findViewById<TextView>(R.id.payTextView) != null }; cardRow != null }
        cardRow!!.performClick()
        picker.requireView().findViewById<MaterialButton>(R.id.doneButton).performClick()
        // Setting the view model's payment method is what confirms the choice reached checkout.
        waitFor { checkout.viewModel.paymentMethod.value != null }
        assertEquals(cardRow!!.findViewById<TextView>(R.id.payTextView).text, payment.text)

        pickFirstDeliverySlot(checkout)
        tapPay(checkout)
        // The details screen shown after paying carries the order id as its "order_id" string
        // argument.
        val orderId = activity.shown<OrderDetailsFragment>()!!.requireArguments().getString("order_id")!!.toInt()
        // single() requires exactly one saved method, the card bound at the bank page.
        val card = awaitOnMainLooper { graph.paymentMethodRepository.getPaymentMethodList() }.single()
        assertEquals(card.id, standIn.backend.paymentOf(orderId))
    }

    @Test
    fun sberPayOpensTheBankAppByTheBindingsLink() {
        // This runs before checkout opens, so the toggle and the installed bank app are in place
        // when the picker lists its methods.
        allowSberPay(standIn.backend)
        val checkout = openCheckout(standIn.backend, "9990000039")
        checkout.requireView().findViewById<SelectView>(R.id.paymentMethodSelectView).performClick()
        val picker = shownBy<PaymentMethodSelectDialogFragment>(checkout)
        rowsOf(picker, R.id.selectPaymentMethodRecyclerView).first { (it as? TextView)?.text?.toString() == "SberPay" }.performClick()

        assertTrue(openedPage().startsWith("${standIn.backend.baseUrl()}pay/sbol/"))
    }

    @Test
    fun withAVpnOnAddingACardFirstWarnsOfIt() {
        // The VPN toggle is turned on before checkout opens.
        standIn.backend.setFeatureToggle(VpnWindowFlag.name, true)
        val checkout = openCheckout(standIn.backend, "9990000037")
        checkout.requireView().findViewById<SelectView>(R.id.paymentMethodSelectView).performClick()
        val picker = shownBy<PaymentMethodSelectDialogFragment>(checkout)
        // The add-card row is found before the network-interface stub is installed.
        val addCard = rowsOf(picker, R.id.selectPaymentMethodRecyclerView)
            .first { (it as? TextView)?.text == picker.getString(R.string.orders_payment_method_add_card) }
        // The device's network interfaces include an up VPN tunnel, as the system lists it.
        val tunnel = mock(NetworkInterface::class.java)
        `when`(tunnel.name).thenReturn("tun0")
        `when`(tunnel.isUp).thenReturn(true)
        // The static stub lasts only inside use. Closing it after the block restores the real
        // NetworkInterface.
        mockStatic(NetworkInterface::class.java).use { interfaces ->
            interfaces.`when`<Enumeration<NetworkInterface>> { NetworkInterface.getNetworkInterfaces() }.thenReturn(Collections.enumeration(listOf(tunnel)))
            // The tap happens inside the stub's scope, so any interface lookup it triggers sees
            // only the tunnel.
            addCard.performClick()
            // This is the test's only check: shownBy must find a VpnConnectionDialog with a view
            // under checkout.
            shownBy<VpnConnectionDialog>(checkout)
        }
    }
}
