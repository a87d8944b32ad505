package ru.sysavik.client.orders_impl.ui.order_checkout.view;

import android.view.View;

import app.service.k_2;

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
        // kind 0 retries the payment. Every other value calls cs.a_2.x with c2() and null, then
        // dismissOnBack.
        switch (type) {
            case 0:
                OrderCheckoutFragment.onPaymentRetryClick(orderCheckoutFragment);
                return;
            default:
                int defaultIndex = OrderCheckoutFragment.DEFAULT_INDEX;
                k_2.g(orderCheckoutFragment, "this$0");
                // Runs before dismissOnBack, while the fragment is still attached to this
                // listener.
                cs.a_2.x(orderCheckoutFragment.c2(), null);
                orderCheckoutFragment.dismissOnBack();
                return;
        }
    }
}
