/*
 * One listener class serves two buttons of PaymentMethodSelectDialogFragment and picks the
 * fragment's action from an integer fixed at construction.
 */
package app.ui.payment;

import android.view.View;

import ru.sysavik.client.orders_impl.ui.order_checkout.view.dialogs.payment_method.view.PaymentMethodSelectDialogFragment;

public final class PaymentMethodClickListener implements View.OnClickListener {
    public final int action;
    public final PaymentMethodSelectDialogFragment fragment;

    public PaymentMethodClickListener(PaymentMethodSelectDialogFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            // Action 0 calls onDoneClicked; any other value, such as 1 or -1, falls through to
            // onRetryClicked.
            case 0:
                PaymentMethodSelectDialogFragment.onDoneClicked(this.fragment);
                return;
            default:
                PaymentMethodSelectDialogFragment.onRetryClicked(this.fragment);
                return;
        }
    }
}
