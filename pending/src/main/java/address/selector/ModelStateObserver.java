/*
 * Forwards each LiveData value to a stored callback, running the same two steps in every branch:
 * pass callback to g, then call callback.invoke with the value as received. Its case numbers map
 * to a different list of classes than ItemStateObserver's. For example, id 15 here reads
 * EnterPhoneFragment.INITIAL_STATE, while id 15 there reads
 * AddressSelectorManagerFragment.DEFAULT_INDEX. Since branches differ only in that static field
 * read, caseIndex does not alter what the callback receives: a value v arriving with caseIndex 4
 * or 40 ends in callback.invoke(v).
 */
package address.selector;

import androidx.lifecycle.Observer;

import app.addressselector.AddressEditFragment;
import app.listeners.CatalogFragment;
import app.listeners.CatalogFragment2;
import addressselector.AddressMapFragment;
import app.auth.ui.AuthFragment;
import auth.phone.EnterPhoneFragment;
import filter.ui.FilterDialogFragment;
import profile.ui.AuthProfileFragment;
import solnerel.SolneRelFragment;
import app.cart.ui.CartFragment;
import address.selector.fragment.AddressSelectorManagerFragment;
import address.selector.fragment.AddressSelectorRootFragment;

/**
 * Holds no mutable state, so one instance registered with several LiveData objects sends all of
 * their changes to the same callback.
 */
public final class ModelStateObserver implements Observer {
    /**
     * 0 to 28 name cases; the default catches everything else, negative values included.
     */
    public final int caseIndex;
    /**
     * Stored once and shared by all branches; its invoke receives each change exactly as LiveData
     * delivered it.
     */
    public final ad.l_2 callback;

    public ModelStateObserver(int caseIndex, ad.l_2 callback) {
        this.caseIndex = caseIndex;
        this.callback = callback;
    }

    /**
     * LiveData calls this on the main thread. state may be null and is passed through uncast, so
     * the callback must accept whatever type the observed data holds.
     */
    @Override
    public final void onChanged(Object state) {
        switch (caseIndex) {
            // Cases 0 and 1 read AddressSelectorFragment.DEFAULT_FLAG and case 2 reads
            // PickupAddressFragment.DEFAULT_VALUE; all three forward state alike.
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
            // Cases 3 and 4 read AddressSelectorFragment2's field, which ItemStateObserver reads
            // under ids 4 and 5.
            case 3: {
                ad.l_2 callback = this.callback;
                int i = AddressSelectorFragment2.DEFAULT_FLAG;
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
            // AddressEditFragment gets two ids here (5 and 6), where ItemStateObserver gives it
            // three; cases 7 to 9 read AddressMapFragment.DEFAULT_FLAGS.
            case 5: {
                ad.l_2 callback = this.callback;
                int defaultMode = AddressEditFragment.DEFAULT_MODE;
                bd.k_2.g(callback, "$tmp0");
                callback.invoke(state);
                return;
            }
            case 6: {
                ad.l_2 callback = this.callback;
                int defaultMode = AddressEditFragment.DEFAULT_MODE;
                bd.k_2.g(callback, "$tmp0");
                callback.invoke(state);
                return;
            }
            case 7: {
                ad.l_2 callback = this.callback;
                int defaultFlags = AddressMapFragment.DEFAULT_FLAGS;
                bd.k_2.g(callback, "$tmp0");
                callback.invoke(state);
                return;
            }
            case 8: {
                ad.l_2 callback = this.callback;
                int defaultFlags = AddressMapFragment.DEFAULT_FLAGS;
                bd.k_2.g(callback, "$tmp0");
                callback.invoke(state);
                return;
            }
            case 9: {
                ad.l_2 callback = this.callback;
                int defaultFlags = AddressMapFragment.DEFAULT_FLAGS;
                bd.k_2.g(callback, "$tmp0");
                callback.invoke(state);
                return;
            }
            // Case 10 reads FilterDialogFragment's field, and cases 11 and 12 read the fields of
            // the address selector root and manager fragments.
            case 10: {
                ad.l_2 callback = this.callback;
                int defaultIndex = FilterDialogFragment.DEFAULT_INDEX;
                bd.k_2.g(callback, "$tmp0");
                callback.invoke(state);
                return;
            }
            case 11: {
                ad.l_2 callback = this.callback;
                int initialState = AddressSelectorRootFragment.INITIAL_STATE;
                bd.k_2.g(callback, "$tmp0");
                callback.invoke(state);
                return;
            }
            case 12: {
                ad.l_2 callback = this.callback;
                int defaultIndex = AddressSelectorManagerFragment.DEFAULT_INDEX;
                bd.k_2.g(callback, "$tmp0");
                callback.invoke(state);
                return;
            }
            // Cases 13 and 14 both read AuthFragment.initialIndex; case 15 is the only branch that
            // reads EnterPhoneFragment.
            case 13: {
                ad.l_2 callback = this.callback;
                int initialIndex = AuthFragment.initialIndex;
                bd.k_2.g(callback, "$tmp0");
                callback.invoke(state);
                return;
            }
            case 14: {
                ad.l_2 callback = this.callback;
                int initialIndex = AuthFragment.initialIndex;
                bd.k_2.g(callback, "$tmp0");
                callback.invoke(state);
                return;
            }
            case 15: {
                ad.l_2 callback = this.callback;
                int initialState = EnterPhoneFragment.INITIAL_STATE;
                bd.k_2.g(callback, "$tmp0");
                callback.invoke(state);
                return;
            }
            // Case 16 reads AuthProfileFragment.UNSET_CODE and case 17 reads
            // SolneRelFragment.DEFAULT_FLAG.
            case 16: {
                ad.l_2 callback = this.callback;
                int unsetCode = AuthProfileFragment.UNSET_CODE;
                bd.k_2.g(callback, "$tmp0");
                callback.invoke(state);
                return;
            }
            case 17: {
                ad.l_2 callback = this.callback;
                int i = SolneRelFragment.DEFAULT_FLAG;
                bd.k_2.g(callback, "$tmp0");
                callback.invoke(state);
                return;
            }
            // Cases 18 to 21 share CartFragment.DEFAULT_ROW_INDEX, so choosing among them changes
            // nothing the callback sees.
            case 18: {
                ad.l_2 callback = this.callback;
                int defaultRowIndex = CartFragment.DEFAULT_ROW_INDEX;
                bd.k_2.g(callback, "$tmp0");
                callback.invoke(state);
                return;
            }
            case 19: {
                ad.l_2 callback = this.callback;
                int defaultRowIndex = CartFragment.DEFAULT_ROW_INDEX;
                bd.k_2.g(callback, "$tmp0");
                callback.invoke(state);
                return;
            }
            case 20: {
                ad.l_2 callback = this.callback;
                int defaultRowIndex = CartFragment.DEFAULT_ROW_INDEX;
                bd.k_2.g(callback, "$tmp0");
                callback.invoke(state);
                return;
            }
            case 21: {
                ad.l_2 callback = this.callback;
                int defaultRowIndex = CartFragment.DEFAULT_ROW_INDEX;
                bd.k_2.g(callback, "$tmp0");
                callback.invoke(state);
                return;
            }
            // Cases 22 to 26 share CatalogFragment.DEFAULT_INDEX and forward state the same way.
            case 22: {
                ad.l_2 callback = this.callback;
                int defaultIndex = CatalogFragment.DEFAULT_INDEX;
                bd.k_2.g(callback, "$tmp0");
                callback.invoke(state);
                return;
            }
            case 23: {
                ad.l_2 callback = this.callback;
                int defaultIndex = CatalogFragment.DEFAULT_INDEX;
                bd.k_2.g(callback, "$tmp0");
                callback.invoke(state);
                return;
            }
            case 24: {
                ad.l_2 callback = this.callback;
                int defaultIndex = CatalogFragment.DEFAULT_INDEX;
                bd.k_2.g(callback, "$tmp0");
                callback.invoke(state);
                return;
            }
            case 25: {
                ad.l_2 callback = this.callback;
                int defaultIndex = CatalogFragment.DEFAULT_INDEX;
                bd.k_2.g(callback, "$tmp0");
                callback.invoke(state);
                return;
            }
            case 26: {
                ad.l_2 callback = this.callback;
                int defaultIndex = CatalogFragment.DEFAULT_INDEX;
                bd.k_2.g(callback, "$tmp0");
                callback.invoke(state);
                return;
            }
            // Cases 27 and 28 read CatalogFragment2.DEFAULT_FLAG, a class ItemStateObserver does
            // not reference.
            case 27: {
                ad.l_2 callback = this.callback;
                int defaultFlag = CatalogFragment2.DEFAULT_FLAG;
                bd.k_2.g(callback, "$tmp0");
                callback.invoke(state);
                return;
            }
            case 28: {
                ad.l_2 callback = this.callback;
                int defaultFlag = CatalogFragment2.DEFAULT_FLAG;
                bd.k_2.g(callback, "$tmp0");
                callback.invoke(state);
                return;
            }
            // Reached for any caseIndex outside 0..28. It reads the same CatalogFragment2 field as
            // cases 27 and 28 and still forwards state, so no index drops a change.
            default: {
                ad.l_2 callback = this.callback;
                int defaultFlag = CatalogFragment2.DEFAULT_FLAG;
                bd.k_2.g(callback, "$tmp0");
                callback.invoke(state);
                return;
            }
        }
    }

}
