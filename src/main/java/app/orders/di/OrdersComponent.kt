/*
 * Each method takes one screen or dialog of the orders flow as its target, and a caller picks the
 * method whose parameter matches its own class.
 */
package app.orders.di

import app.delivery.DeliveryTimeDialogFragment
import app.orders.pickup.ChangePickupTimeDialog
import app.pickuptime.PickupTimeFragment
import app.orders2.OrdersRepayFragment
import app.orders.OrdersDialogFragment
import orders.dialogs.VpnConnectionDialog
import orders.ui.OrdersNotConfiguredSberPayDialog
import replacement2.ReplacementOptionsFragment
import ru.sysavik.client.orders_impl.ui.order_checkout.view.dialogs.payment_method.view.PaymentMethodSelectDialogFragment
import orders.appreview.OrdersAppReviewDialog
import orders.appreview.OrdersDropCommentDialog
import orders.appreview.OrdersSadAppReviewDialog
import orders.appreview.OrdersSuccessAppReviewDialog
import ru.sysavik.client.orders_impl.ui.order_checkout.view.OrderCheckoutFragment
import ru.sysavik.client.orders_impl.ui.order_details.view.OrderDetailsFragment
import ru.sysavik.client.orders_impl.ui.orders.view.OrdersFragment

/**
 * Injects the orders screens and dialogs; made over the app graph by UiComponentBuilder.
 */
interface OrdersComponent {
    /**
     * The first eight methods are overloads of inject, chosen by the argument's static type, so a
     * target has to be passed as its own class; a reference typed as a parent class picks that
     * parent's overload or none.
     */
    fun inject(dialog: OrdersRepayFragment)

    fun inject(dialog: ChangePickupTimeDialog)

    fun inject(dialog: DeliveryTimeDialogFragment)

    fun inject(dialog: PickupTimeFragment)

    fun inject(dialog: ReplacementOptionsFragment)

    fun inject(dialog: OrdersNotConfiguredSberPayDialog)

    fun inject(dialog: VpnConnectionDialog)

    fun inject(dialog: OrdersDialogFragment)

    /**
     * From here on each method has its own name, so overload choice plays no part and a target can
     * be passed as any subtype of the parameter.
     */
    fun injectPaymentMethodSelectDialogFragment(fragment: PaymentMethodSelectDialogFragment)

    fun injectOrdersFragment(fragment: OrdersFragment)

    fun injectOrderDetailsFragment(fragment: OrderDetailsFragment)

    fun injectOrderCheckoutFragment(fragment: OrderCheckoutFragment)

    fun injectAppReviewDialog(dialog: OrdersAppReviewDialog)

    fun injectSadAppReviewDialog(dialog: OrdersSadAppReviewDialog)

    fun injectSuccessAppReviewDialog(dialog: OrdersSuccessAppReviewDialog)

    fun injectDropCommentDialog(dialog: OrdersDropCommentDialog)
}
