/*
 * Supplies the Google Pay parts of a payment-token flow. It builds a readiness request from the
 * version 2.0 base request plus card parameters, and a PaymentsClient whose environment follows
 * the app configuration. It also converts returned PaymentData into a token string. That string is
 * the tokenization data's token text, encoded as UTF-8 and then as Base64 without line wraps.
 */
package app.payment.googlepay

import android.content.Context
import android.util.Base64
import app.config.AppConfig
import app.payment2.PaymentTokenProvider
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import logging.AppLogger
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class GooglePayTokenProvider(
    private val context: Context,
    configuration: AppConfig
) : PaymentTokenProvider {

    /**
     * Only the PROD environment name selects the production wallet, and every other name uses the
     * test environment.
     */
    private val isProduction = configuration.environmentName == AppConfig.Environment.PROD.value

    private val baseRequest = JSONObject().apply {
        put("apiVersion", 2)
        put("apiVersionMinor", 0)
    }

    /**
     * The card networks and auth methods Google Pay may offer.
     */
    private val allowedCardNetworks = JSONArray(listOf("AMEX", "DISCOVER", "INTERAC", "JCB", "MASTERCARD", "VISA"))

    private val allowedAuthMethods = JSONArray(listOf("PAN_ONLY", "CRYPTOGRAM_3DS"))

    private val googlePayBaseConfiguration: JSONObject = JSONObject()
        .put("merchantName", "Example Shop")

    override val isReadyToPayRequest: IsReadyToPayRequest
        get() = IsReadyToPayRequest.fromJson(
            JSONObject(baseRequest.toString()).put(
                "allowedPaymentMethods",
                JSONArray().put(
                    JSONObject().put("type", "CARD").put(
                        "parameters",
                        JSONObject().put("allowedAuthMethods", allowedAuthMethods).put("allowedCardNetworks", allowedCardNetworks)
                    )
                )
            ).toString()
        )

    override fun toToken(paymentData: PaymentData): String? {
        // Returns null when the payment data has no JSON. It also returns null when parsing
        // throws, because token then stays null.
        val paymentInformation = paymentData.toJson() ?: return null
        var token: String? = null
        try {
            val paymentMethodData =
                JSONObject(paymentInformation).getJSONObject("paymentMethodData")
            val dataArray = paymentMethodData.getJSONObject("tokenizationData")
                .getString("token").toByteArray(Charsets.UTF_8)
            // For example, the token text "abc" gives the bytes 61 62 63 in hex and the string
            // "YWJj".
            token = Base64.encodeToString(dataArray, Base64.NO_WRAP)
        } catch (e: JSONException) {
            AppLogger.logger.d("getPaymentToken Error: %s", e.toString())
        }
        return token
    }

    override val paymentsClient: PaymentsClient
        get() {
            val environment =
                if (isProduction) WalletConstants.ENVIRONMENT_PRODUCTION else WalletConstants.ENVIRONMENT_TEST
            val walletOptions = Wallet.WalletOptions.Builder().setEnvironment(environment)
                .useGoogleWallet()
                .build()
            return Wallet.getPaymentsClient(context, walletOptions)
        }
}
