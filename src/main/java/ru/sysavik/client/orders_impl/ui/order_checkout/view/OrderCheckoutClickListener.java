/*
 * Click listener holding an OrderCheckoutFragment and a kind chosen at construction. onClick
 * switches on kind to call either a static handler on the fragment or instance methods of that
 * fragment.
 */
package ru.sysavik.client.orders_impl.ui.order_checkout.view;

import android.view.View;

import keyboard.KeyboardVisibilityKt;

public final class OrderCheckoutClickListener implements View.OnClickListener {
    public final int kind;
    public final OrderCheckoutFragment fragment;

    public OrderCheckoutClickListener(OrderCheckoutFragment orderCheckoutFragment, int type) {
        kind = type;
        fragment = orderCheckoutFragment;
    }

    @Override
    public final void onClick(View view) {
        int type = kind;
        OrderCheckoutFragment orderCheckoutFragment = fragment;
        // kind 0 retries the payment. Every other value hides the keyboard, then dismissOnBack.
        switch (type) {
            case 0:
                OrderCheckoutFragment.onPaymentRetryClick(orderCheckoutFragment);
                return;
            default:
                int defaultIndex = OrderCheckoutFragment.DEFAULT_INDEX;
                // requireActivity throws IllegalStateException when the fragment is not attached.
                // The keyboard is hidden before dismissOnBack runs.
                KeyboardVisibilityKt.hideKeyboard(orderCheckoutFragment.requireActivity(), null);
                orderCheckoutFragment.dismissOnBack();
                return;
        }
    }
}
