/*
 * Dialog button listener that ignores which button index arrives and always reports a confirmation
 * to the owning CartFragment's cart view model.
 */
package app.cart.ui;

import android.content.DialogInterface;

import app.service.k_2;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final CartFragment owner;

    public ConfirmDialogListener(CartFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        CartFragment this_ = this.owner;
        k_2.g(this_, "this$0");
        CartFragment.getCartViewModel(this_).onDialogConfirmed();
    }
}
