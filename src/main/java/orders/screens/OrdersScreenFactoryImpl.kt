/*
 * Builds orders screens by creating a fresh fragment and putting the given values into its
 * arguments Bundle under string keys. The fragment that receives them has to read exactly these
 * keys, or it will find nothing. The three navigation actions do nothing here. Callers therefore
 * get fragments back but see no back navigation, dismissal or stack clearing from this class.
 */
package orders.screens

import androidx.core.os.bundleOf
import destination.NavigationTarget
import app.orders.navigation.OrdersNavigator
import app.orders2.OrdersRepayFragment
import ru.sysavik.client.entity.cart.CartData
import ru.sysavik.client.entity.orders.OrderDetails
import ru.sysavik.client.orders_impl.ui.order_checkout.view.OrderCheckoutFragment
import ru.sysavik.client.orders_impl.ui.order_details.view.OrderDetailsFragment
import ru.sysavik.client.orders_impl.ui.orders.view.OrdersFragment

class OrdersScreenFactoryImpl : OrdersNavigator {

    override fun createOrderDetailsFragment(
        orderId: String,
        details: OrderDetails?,
        showEnableNotificationsRequest: Boolean
    ): OrderDetailsFragment {
        return OrderDetailsFragment().apply {
            // Details may be null, and bundleOf still stores the key with a null value, so the
            // fragment has to handle a missing object.
            arguments = bundleOf(
                "order_id" to orderId,
                "order_details" to details,
                "is_show_enable_notifications_request" to showEnableNotificationsRequest
            )
        }
    }

    override fun createOrdersFragment(
        deepLinkScreen: NavigationTarget.ItemTarget
    ): OrdersFragment {
        return OrdersFragment().apply {
            arguments = bundleOf(
                "deep_link_screen" to deepLinkScreen
            )
        }
    }

    override fun createOrderCheckoutFragment(
        cartData: CartData
    ): OrderCheckoutFragment {
        return OrderCheckoutFragment().apply {
            // These keys are upper case while the ones above are snake_case. Each fragment's own
            // reader decides the spelling, so a key cannot be renamed on one side alone.
            arguments = bundleOf(
                "ARG_ORDER_DATA" to cartData
            )
        }
    }

    override fun createRepayDialog(data: OrdersNavigator.RepayDialogData): OrdersRepayFragment {
        return OrdersRepayFragment().apply {
            // Only the URL and the order id are taken from RepayDialogData.
            arguments = bundleOf(
                "ARG_URL_WEBVIEW" to data.url,
                "ARG_ORDER_ID" to data.orderId
            )
        }
    }

    /**
     * Empty bodies returning Unit make these calls silent no-ops.
     */
    override fun navigateBack() = Unit

    override fun dismissDialog() = Unit

    override fun clearBackStack() = Unit
}
