/*
 * Forwards each value that arrives through a(Object) to the l_2 callback given at construction, by
 * calling its invoke with that same value. The kind field picks a switch branch, but the four
 * branches do the same work, so kind does not change the result.
 */
package app.cart.ui;

import androidx.lifecycle.l0_2;

import ad.l_2;

import app.service.k_2;

public final class CallbackObserverB implements l0_2 {
    /**
     * Any int is accepted: 0, 1 and 2 have their own branches, and any other value falls to the
     * default branch.
     */
    public final int kind;

    public final l_2 callback;

    public CallbackObserverB(int kind, l_2 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    // Every kind hands the value on to the callback.
    @Override
    public final void a(Object obj) {
        // Each branch passes the callback to k_2.g with the label "$tmp0" before invoking it, so
        // that call always runs first.
        switch (kind) {
            case 0:
                int rowIndex = CartFragment.DEFAULT_ROW_INDEX;
                l_2 tmp0 = this.callback;
                k_2.g(tmp0, "$tmp0");
                tmp0.invoke(obj);
                return;
            case 1:
                int rowIndex2 = CartFragment.DEFAULT_ROW_INDEX;
                l_2 tmp02 = this.callback;
                k_2.g(tmp02, "$tmp0");
                tmp02.invoke(obj);
                return;
            case 2:
                int rowIndex3 = CartFragment.DEFAULT_ROW_INDEX;
                l_2 tmp03 = this.callback;
                k_2.g(tmp03, "$tmp0");
                tmp03.invoke(obj);
                return;
            default:
                int rowIndex4 = CartFragment.DEFAULT_ROW_INDEX;
                l_2 tmp04 = this.callback;
                k_2.g(tmp04, "$tmp0");
                tmp04.invoke(obj);
                return;
        }
    }
}
