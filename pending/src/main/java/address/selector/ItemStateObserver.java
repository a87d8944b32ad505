/*
 * Forwards each value a LiveData delivers to a stored callback. Every branch of onChanged, from
 * case 0 through the default, runs the same two steps: pass callback to g, then call
 * callback.invoke with the received value unchanged. The branches differ only in which class's
 * static field they read into a local. Because of this, caseIndex never changes what reaches the
 * callback: with caseIndex 21 or 99, a change to value v ends in callback.invoke(v).
 */
package address.selector;

import androidx.lifecycle.Observer;

import app.addressselector.AddressEditFragment;
import app.listeners.CatalogFragment;
import addressselector.AddressMapFragment;
import app.auth.ui.AuthFragment;
import eh.OutOfDeliveryFragment;
import filter.ui.FilterDialogFragment;
import profile.ui.AuthProfileFragment;
import auth.SmsCodeFragment;
import solnerel.SolneRelFragment;
import app.cart.ui.CartFragment;
import address.selector.fragment.AddressSelectorManagerFragment;
import address.selector.fragment.AddressSelectorRootFragment;
import app.cart.promocode.PromoCodeDialogFragment;

/**
 * Holds no mutable state, so an instance registered with several LiveData objects sends each of
 * their changes to the same callback.
 */
public final class ItemStateObserver implements Observer {
    /**
     * Branch selector: 0 to 28 pick named cases and any other value takes the default. No value
     * alters the forwarded result.
     */
    public final int caseIndex;
    /**
     * Set once at construction; each branch copies it into a local of the same name, which shadows
     * the field with the same reference.
     */
    public final ad.l_2 callback;

    public ItemStateObserver(int caseIndex, ad.l_2 callback) {
        this.caseIndex = caseIndex;
        this.callback = callback;
    }

    /**
     * LiveData calls this on the main thread with the new value. state may be null and is passed
     * on without a cast, so the callback must accept whatever type the observed data holds.
     */
    @Override
    public final void onChanged(Object state) {
        switch (caseIndex) {
            // Cases 0 and 1 both read AddressSelectorFragment.DEFAULT_FLAG, so the two ids behave
            // identically.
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
            // Cases 2 and 3 read PickupAddressFragment.DEFAULT_VALUE and, like the rest, pass
            // state through untouched.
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
            case 5: {
                ad.l_2 callback = this.callback;
                int i = AddressSelectorFragment2.DEFAULT_FLAG;
                bd.k_2.g(callback, "$tmp0");
                callback.invoke(state);
                return;
            }
            // Cases 6 to 8 all read AddressEditFragment.DEFAULT_MODE, so swapping one of these ids
            // for another leaves the callback and the forwarded value unchanged.
            case 6: {
                ad.l_2 callback = this.callback;
                int defaultMode = AddressEditFragment.DEFAULT_MODE;
                bd.k_2.g(callback, "$tmp0");
                callback.invoke(state);
                return;
            }
            case 7: {
                ad.l_2 callback = this.callback;
                int defaultMode = AddressEditFragment.DEFAULT_MODE;
                bd.k_2.g(callback, "$tmp0");
                callback.invoke(state);
                return;
            }
            case 8: {
                ad.l_2 callback = this.callback;
                int defaultMode = AddressEditFragment.DEFAULT_MODE;
                bd.k_2.g(callback, "$tmp0");
                callback.invoke(state);
                return;
            }
            // Cases 9 to 11 repeat the pattern with AddressMapFragment.DEFAULT_FLAGS.
            case 9: {
                ad.l_2 callback = this.callback;
                int defaultFlags = AddressMapFragment.DEFAULT_FLAGS;
                bd.k_2.g(callback, "$tmp0");
                callback.invoke(state);
                return;
            }
            case 10: {
                ad.l_2 callback = this.callback;
                int defaultFlags = AddressMapFragment.DEFAULT_FLAGS;
                bd.k_2.g(callback, "$tmp0");
                callback.invoke(state);
                return;
            }
            case 11: {
                ad.l_2 callback = this.callback;
                int defaultFlags = AddressMapFragment.DEFAULT_FLAGS;
                bd.k_2.g(callback, "$tmp0");
                callback.invoke(state);
                return;
            }
            // Case 12 reads OutOfDeliveryFragment, a class ModelStateObserver never references.
            case 12: {
                ad.l_2 callback = this.callback;
                int defaultValue = OutOfDeliveryFragment.DEFAULT_VALUE;
                bd.k_2.g(callback, "$tmp0");
                callback.invoke(state);
                return;
            }
            case 13: {
                ad.l_2 callback = this.callback;
                int defaultIndex = FilterDialogFragment.DEFAULT_INDEX;
                bd.k_2.g(callback, "$tmp0");
                callback.invoke(state);
                return;
            }
            // Cases 14 and 15 read the fields of the root and manager address selector fragments.
            // ModelStateObserver reads the same two fields under ids 11 and 12, so ids are not
            // interchangeable between the two classes even though both forward alike.
            case 14: {
                ad.l_2 callback = this.callback;
                int initialState = AddressSelectorRootFragment.INITIAL_STATE;
                bd.k_2.g(callback, "$tmp0");
                callback.invoke(state);
                return;
            }
            case 15: {
                ad.l_2 callback = this.callback;
                int defaultIndex = AddressSelectorManagerFragment.DEFAULT_INDEX;
                bd.k_2.g(callback, "$tmp0");
                callback.invoke(state);
                return;
            }
            // Case 16 reads AuthFragment.initialIndex, and cases 17 and 18 both read
            // AuthProfileFragment.UNSET_CODE.
            case 16: {
                ad.l_2 callback = this.callback;
                int initialIndex = AuthFragment.initialIndex;
                bd.k_2.g(callback, "$tmp0");
                callback.invoke(state);
                return;
            }
            case 17: {
                ad.l_2 callback = this.callback;
                int unsetCode = AuthProfileFragment.UNSET_CODE;
                bd.k_2.g(callback, "$tmp0");
                callback.invoke(state);
                return;
            }
            case 18: {
                ad.l_2 callback = this.callback;
                int unsetCode = AuthProfileFragment.UNSET_CODE;
                bd.k_2.g(callback, "$tmp0");
                callback.invoke(state);
                return;
            }
            // Case 19 reads SmsCodeFragment's field and case 20 reads SolneRelFragment's field.
            case 19: {
                ad.l_2 callback = this.callback;
                int defaultIndex = SmsCodeFragment.DEFAULT_INDEX;
                bd.k_2.g(callback, "$tmp0");
                callback.invoke(state);
                return;
            }
            case 20: {
                ad.l_2 callback = this.callback;
                int i = SolneRelFragment.DEFAULT_FLAG;
                bd.k_2.g(callback, "$tmp0");
                callback.invoke(state);
                return;
            }
            // Cases 21 to 24 all read CartFragment.DEFAULT_ROW_INDEX, so which of these ids is
            // used has no effect on the callback.
            case 21: {
                ad.l_2 callback = this.callback;
                int defaultRowIndex = CartFragment.DEFAULT_ROW_INDEX;
                bd.k_2.g(callback, "$tmp0");
                callback.invoke(state);
                return;
            }
            case 22: {
                ad.l_2 callback = this.callback;
                int defaultRowIndex = CartFragment.DEFAULT_ROW_INDEX;
                bd.k_2.g(callback, "$tmp0");
                callback.invoke(state);
                return;
            }
            case 23: {
                ad.l_2 callback = this.callback;
                int defaultRowIndex = CartFragment.DEFAULT_ROW_INDEX;
                bd.k_2.g(callback, "$tmp0");
                callback.invoke(state);
                return;
            }
            case 24: {
                ad.l_2 callback = this.callback;
                int defaultRowIndex = CartFragment.DEFAULT_ROW_INDEX;
                bd.k_2.g(callback, "$tmp0");
                callback.invoke(state);
                return;
            }
            // Case 25 reads PromoCodeDialogFragment's field. Along with OutOfDeliveryFragment and
            // SmsCodeFragment, it is one of three classes here that ModelStateObserver does not
            // reference.
            case 25: {
                ad.l_2 callback = this.callback;
                int defaultValue = PromoCodeDialogFragment.DEFAULT_VALUE;
                bd.k_2.g(callback, "$tmp0");
                callback.invoke(state);
                return;
            }
            // Cases 26 to 28 and the default all read CatalogFragment.DEFAULT_INDEX.
            case 26: {
                ad.l_2 callback = this.callback;
                int defaultIndex = CatalogFragment.DEFAULT_INDEX;
                bd.k_2.g(callback, "$tmp0");
                callback.invoke(state);
                return;
            }
            case 27: {
                ad.l_2 callback = this.callback;
                int defaultIndex = CatalogFragment.DEFAULT_INDEX;
                bd.k_2.g(callback, "$tmp0");
                callback.invoke(state);
                return;
            }
            case 28: {
                ad.l_2 callback = this.callback;
                int defaultIndex = CatalogFragment.DEFAULT_INDEX;
                bd.k_2.g(callback, "$tmp0");
                callback.invoke(state);
                return;
            }
            // Any caseIndex above 28 or below 0 ends here and still forwards state, so an
            // out-of-range id never drops a change.
            default: {
                ad.l_2 callback = this.callback;
                int defaultIndex = CatalogFragment.DEFAULT_INDEX;
                bd.k_2.g(callback, "$tmp0");
                callback.invoke(state);
                return;
            }
        }
    }

}
