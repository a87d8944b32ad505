/*
 * Screen model for the VPN-connected dialog that only reports analytics. It reads the cart from
 * saved state once. It reports a shown event on creation and close or OK clicks when asked. Each
 * report runs in its own coroutine, and only while the VpnWindowFlag feature is enabled.
 */
package app.orders.vpn

import analytics.api.MapScreenEvents
import androidx.lifecycle.SavedStateHandle
import app.featureflag.VpnWindowFlag
import core.base.BaseViewModel
import kotlinx.coroutines.launch
import repository2.FeatureToggleRepository
import ru.sysavik.client.entity.cart.CartData

class VpnConnectedViewModel(
    savedStateHandle: SavedStateHandle,
    private val featuresInteractor: FeatureToggleRepository,
    private val analytics: MapScreenEvents
) : BaseViewModel() {

    /**
     * Read once at construction from the "CART_DATA" key. It may be null, and later changes to the
     * handle are not seen.
     */
    private val cartData = savedStateHandle.get<CartData>("CART_DATA")

    init {
        launch {
            if (featuresInteractor.isFeatureEnabled(VpnWindowFlag)) {
                // If the cart or either field is null, the event receives the text "null", because
                // toString() on a null value returns that string.
                analytics.onVpnConnectedDialogShown(
                    cartData?.priceWithoutDiscount.toString(),
                    cartData?.bonusPoints.toString()
                )
            }
        }
    }

    fun sendCloseButtonClickAnalyticEvent() {
        launch {
            // The flag is checked again on every click, not cached from creation.
            if (featuresInteractor.isFeatureEnabled(VpnWindowFlag)) {
                analytics.onVpnConnectedCloseButtonClick(
                    cartData?.priceWithoutDiscount.toString(),
                    cartData?.bonusPoints.toString()
                )
            }
        }
    }

    fun sendOkButtonClickAnalyticEvent() {
        launch {
            if (featuresInteractor.isFeatureEnabled(VpnWindowFlag)) {
                analytics.onVpnConnectedOkButtonClick(
                    cartData?.priceWithoutDiscount.toString(),
                    cartData?.bonusPoints.toString()
                )
            }
        }
    }

}
