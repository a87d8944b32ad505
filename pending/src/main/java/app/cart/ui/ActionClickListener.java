/*
 * Routes a view click to the owning CartFragment: kind 0 tells the fragment's cart view model that
 * the action was clicked, and any other kind calls the fragment's retry handler.
 */
package app.cart.ui;

import android.view.View;

import app.service.k_2;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Only 0 selects the action branch; every other value, negative ones included, selects retry.
     */
    public final int kind;
    public final CartFragment owner;

    public ActionClickListener(CartFragment cartFragment, int kind) {
        this.kind = kind;
        this.owner = cartFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                CartFragment this_ = this.owner;
                k_2.g(this_, "this$0");
                CartFragment.getCartViewModel(this_).onActionClicked();
                return;
            default:
                CartFragment.onRetryClicked(this.owner);
                return;
        }
    }
}
