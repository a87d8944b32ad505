package app.payment.googlepay

import app.cart.ui.waitFor
import com.google.android.gms.wallet.WalletConstants
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import payment.PaymentKind
import ru.sysavik.client.core_di.AppProviderHolder
import ru.sysavik.client.core_ui.view.PayButton
import ru.sysavik.client.orders_impl.ui.order_checkout.view.openCheckout
import ru.sysavik.express.android.R
import stubs.backend.BackendStandInRule

/**
 * The checkout asks the graph's Google Pay provider whether the device can pay by card through
 * Google Pay: the provider's client is the production one (the app's environment is production),
 * the Google Pay stand-in answers no, as a device without Google Pay does, and the pay button
 * becomes the card button.
 */
@RunWith(RobolectricTestRunner::class)
class GooglePayTokenProviderTest {

    @get:Rule
    val standIn = BackendStandInRule()
    private val graph = (RuntimeEnvironment.getApplication() as AppProviderHolder).appComponent

    @Test
    fun withoutGooglePayTheCheckoutPaysByCard() {
        val googlePay = graph.paymentTokenProvider
        assertEquals(WalletConstants.ENVIRONMENT_PRODUCTION, googlePay.paymentsClient.options.environment)
        val method = JSONObject(googlePay.isReadyToPayRequest.json).getJSONArray("allowedPaymentMethods").getJSONObject(0)
        assertEquals("CARD", method.getString("type"))

        val checkout = openCheckout(standIn.backend, "9990000035")
        val button = checkout.requireView().findViewById<PayButton>(R.id.payButton)
        waitFor { checkout.viewModel.paymentKind.value != null }
        assertEquals(PaymentKind.CARD, checkout.viewModel.paymentKind.value)
        waitFor { button.type == PaymentKind.CARD }
        assertEquals(PaymentKind.CARD, button.type)
    }
}
