package app.orders.di

import app.orders.pickup.ChangePickupTimeDialog
import app.orders2.OrdersRepayFragment
import ru.sysavik.client.orders_impl.ui.order_checkout.view.OrderCheckoutFragment
import ru.sysavik.client.orders_impl.ui.order_details.view.OrderDetailsFragment
import ru.sysavik.client.orders_impl.ui.orders.view.OrdersFragment

/**
 * Injects the orders screens and dialogs; made over the app graph by UiComponentBuilder.
 */
interface OrdersComponent {
    fun inject(dialog: OrdersRepayFragment)

    fun inject(dialog: ChangePickupTimeDialog)

    fun injectOrdersFragment(fragment: OrdersFragment)

    fun injectOrderDetailsFragment(fragment: OrderDetailsFragment)

    fun injectOrderCheckoutFragment(fragment: OrderCheckoutFragment)
}
