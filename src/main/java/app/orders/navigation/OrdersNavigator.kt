/*
 * Declares factories for the orders screens and the repay dialog, together with going back,
 * clearing the back stack and dismissing dialogs; OrderDetailsScreenFactory opens an order's
 * details from its id alone.
 */
package app.orders.navigation

import androidx.fragment.app.DialogFragment
import app.orders2.OrdersRepayFragment
import destination.NavigationTarget
import ru.sysavik.client.entity.cart.CartData
import ru.sysavik.client.entity.orders.OrderDetails
import ru.sysavik.client.orders_impl.ui.order_checkout.view.OrderCheckoutFragment
import ru.sysavik.client.orders_impl.ui.order_details.view.OrderDetailsFragment
import ru.sysavik.client.orders_impl.ui.orders.view.OrdersFragment

interface OrdersNavigator {

    fun createOrdersFragment(
        itemTarget: NavigationTarget.ItemTarget
    ): OrdersFragment

    fun createOrderDetailsFragment(
        orderId: String,
        initialOrderDetails: OrderDetails?,
        isCheckout: Boolean
    ): OrderDetailsFragment

    fun createOrderCheckoutFragment(cartData: CartData): OrderCheckoutFragment

    fun createRepayDialog(
        data: RepayDialogData
    ): OrdersRepayFragment

    fun navigateBack()

    fun clearBackStack()

    fun dismissDialog()

    object OrderDetailsScreenFactory {

        // Passes no preloaded details and isCheckout false; the result is returned as a
        // DialogFragment, so OrderDetailsFragment must extend it.
        fun createOrderDetailsScreen(
            navigator: OrdersNavigator,
            orderId: String
        ): DialogFragment = navigator.createOrderDetailsFragment(
            orderId = orderId,
            initialOrderDetails = null,
            isCheckout = false,
        )
    }

    interface OrdersListener {
        /**
         * shouldReloadOrders tells the listener whether the orders list needs refreshing.
         */
        fun onChanged(shouldReloadOrders: Boolean)

        fun onConfirm()

        fun onCancel()
    }

    /**
     * url is nullable, so a repay dialog can be requested without a link.
     */
    data class RepayDialogData(
        val orderId: String,
        val url: String?,
    )
}
