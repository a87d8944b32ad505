/*
 * Forwards each LiveData value to a stored callback. All six branches, cases 0 to 4 and the
 * default, pass callback to g and then call callback.invoke with the value unchanged. They differ
 * only in which fragment's static field they read, so caseIndex does not change the result: a
 * value v with caseIndex 2 or 7 reaches callback.invoke(v) alike.
 */
package address.selector;

import androidx.lifecycle.Observer;

public final class ToggleStateObserver implements Observer {
    public final int caseIndex;
    public final ad.l_2 callback;

    public ToggleStateObserver(int caseIndex, ad.l_2 callback) {
        this.caseIndex = caseIndex;
        this.callback = callback;
    }

    /**
     * state may be null and is passed on uncast, so the callback must handle the observed type.
     */
    @Override
    public final void onChanged(Object state) {
        switch (caseIndex) {
            case 0: {
                ad.l_2 callback = this.callback;
                int i = AddressSelectorFragment.DEFAULT_FLAG;
                bd.k_2.g(callback, "$tmp0");
                callback.invoke(state);
                return;
            }
            case 1: {
                ad.l_2 callback = this.callback;
                int i = AddressSelectorFragment.DEFAULT_FLAG;
                bd.k_2.g(callback, "$tmp0");
                callback.invoke(state);
                return;
            }
            case 2: {
                ad.l_2 callback = this.callback;
                int defaultValue = PickupAddressFragment.DEFAULT_VALUE;
                bd.k_2.g(callback, "$tmp0");
                callback.invoke(state);
                return;
            }
            case 3: {
                ad.l_2 callback = this.callback;
                int defaultValue = PickupAddressFragment.DEFAULT_VALUE;
                bd.k_2.g(callback, "$tmp0");
                callback.invoke(state);
                return;
            }
            case 4: {
                ad.l_2 callback = this.callback;
                int i = AddressSelectorFragment2.DEFAULT_FLAG;
                bd.k_2.g(callback, "$tmp0");
                callback.invoke(state);
                return;
            }
            // Any caseIndex above 4 or below 0 ends here and still forwards the value.
            default: {
                ad.l_2 callback = this.callback;
                int i = AddressSelectorFragment2.DEFAULT_FLAG;
                bd.k_2.g(callback, "$tmp0");
                callback.invoke(state);
                return;
            }
        }
    }

}
