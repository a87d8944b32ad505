package ru.sysavik.client.orders_impl.ui.order_checkout.view.dialogs.payment_method.view

import android.widget.TextView
import app.cart.ui.waitFor
import app.interactors.awaitOnMainLooper
import com.google.android.material.button.MaterialButton
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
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
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.client.core_ui.view.SelectView
import ru.sysavik.client.orders_impl.ui.order_checkout.view.openCheckout
import ru.sysavik.client.orders_impl.ui.order_checkout.view.rowsOf
import ru.sysavik.client.orders_impl.ui.order_checkout.view.shownBy
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * The checkout's payment opens the payment-method picker: it lists the card the user bound at the
 * stand-in, and the card picked and confirmed becomes the default card and shows on the checkout.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentMethodSelectDialogFragmentTest {

    @get:Rule
    val standIn = BackendStandInRule()
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    @Test
    fun theBoundCardIsListedAndThePickedOneShowsOnTheCheckout() {
        val checkout = openCheckout(standIn.backend, "9990000036")
        // A card bound as the picker's "Add a card" binds one: the bank's form is opened, then the binding is actualized.
        val binding = awaitOnMainLooper { graph.pushInteractor.addCard("shop.payment://client.example/payment/success", null) }
        awaitOnMainLooper { OkHttpClient().newCall(Request.Builder().url(binding.paymentUrl!!).build()).execute().close() }
        val card = awaitOnMainLooper { graph.pushInteractor.getPaymentMethods(binding.orderId) }.single()

        val payment = checkout.requireView().findViewById<SelectView>(R.id.paymentMethodSelectView)
        payment.performClick()
        val picker = shownBy<PaymentMethodSelectDialogFragment>(checkout)
        val rows = rowsOf(picker, R.id.selectPaymentMethodRecyclerView)
        val cardRow = rows.first { it.findViewById<TextView>(R.id.payTextView)?.text?.toString() == card.displayDescription }
        cardRow.performClick()
        picker.requireView().findViewById<MaterialButton>(R.id.doneButton).performClick()

        waitFor { checkout.viewModel.paymentMethod.value != null }
        assertEquals(card.displayDescription, payment.text)
        assertEquals(listOf(true), awaitOnMainLooper { graph.pushInteractor.getPaymentMethodList() }.map { it.isDefault })
    }

    @Test
    fun withAVpnOnAddingACardFirstWarnsOfIt() {
        standIn.backend.setFeatureToggle(VpnWindowFlag.name, true)
        val checkout = openCheckout(standIn.backend, "9990000037")
        checkout.requireView().findViewById<SelectView>(R.id.paymentMethodSelectView).performClick()
        val picker = shownBy<PaymentMethodSelectDialogFragment>(checkout)
        val addCard = rowsOf(picker, R.id.selectPaymentMethodRecyclerView)
            .first { (it as? TextView)?.text == picker.getString(R.string.orders_payment_method_add_card) }
        // The device's network interfaces include an up VPN tunnel, as the system lists it.
        val tunnel = mock(NetworkInterface::class.java)
        `when`(tunnel.name).thenReturn("tun0")
        `when`(tunnel.isUp).thenReturn(true)
        mockStatic(NetworkInterface::class.java).use { interfaces ->
            interfaces.`when`<Enumeration<NetworkInterface>> { NetworkInterface.getNetworkInterfaces() }.thenReturn(Collections.enumeration(listOf(tunnel)))
            addCard.performClick()
            shownBy<VpnConnectionDialog>(checkout)
        }
    }
}
