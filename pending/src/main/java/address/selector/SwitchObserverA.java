/*
 * Wraps one callback as an androidx Observer and, before forwarding each value, reads a static
 * field from a fragment class chosen by an index. The constructor fixes the index and the
 * callback. onChanged switches on the index to touch one class's staticFlag, then passes the
 * received value unchanged to callback.invoke. The index decides only which class is touched,
 * never whether or with what the callback runs.
 */
package address.selector;

import ad.l_2;
import address.search.AddressSearchFragment;
import address.selector.fragment.AddressSelectorDetailsFragment;
import address.selector.fragment.AddressSelectorManagerFragment;
import addressselector.AddressMapFragment;
import androidx.lifecycle.Observer;
import app.auth.ui.AuthFragment;
import app.cart.promocode.PromoCodeDialogFragment;
import app.listeners.CatalogFragment;
import app.listeners.CatalogFragment2;
import auth.SmsCodeFragment;
import auth.phone.EnterPhoneFragment;
import catalogfilter.CatalogFilterInfoDialog;
import cityselector.CitySelectorFragment;
import filter.ui.FilterDialogFragment;
import pickup.PickupStateFragment;
import pickup2.PickupSelectFragment;
import profile.ui.AuthProfileFragment;

public final class SwitchObserverA implements Observer {
   /**
    * Selects the branch in onChanged and is set once from the constructor's data argument. Values
    * 0 to 28 have their own cases; anything else, including negatives, takes the default branch.
    */
   public final int index;
   /**
    * The receiver of every observed value. It is final, so one observer instance forwards to the
    * same target for its whole life.
    */
   public final l_2 callback;

   /**
    * The first argument becomes the branch selector, not observed data. For example, new
    * SwitchObserverA(3, cb) makes each change read PickupAddressFragment.staticFlag before calling
    * cb.
    */
   public SwitchObserverA(int data, l_2 callback) {
      this.index = data;
      this.callback = callback;
   }

   /**
    * Runs once per delivered value. data may be any object, null included, and is handed to the
    * callback as received.
    */
   @Override
   public final void onChanged(Object data) {
      // Declared before the switch and assigned in every branch, including default, so it is
      // definitely assigned when invoke is reached.
      l_2 callback;
      // Reading the static field initialises the owning class before the callback runs.
      int flag;
      // Several indexes share a class: 0 to 2 read AddressSelectorFragment, 4 and 5
      // AddressListFragment, 6 to 8 AddressMapFragment, 21 to 24 CatalogFragment and 25 to 28
      // CatalogFragment2.
      switch(this.index) {
      case 0:
         callback = this.callback;
         flag = AddressSelectorFragment.staticFlag;
         break;
      case 1:
         callback = this.callback;
         flag = AddressSelectorFragment.staticFlag;
         break;
      case 2:
         callback = this.callback;
         flag = AddressSelectorFragment.staticFlag;
         break;
      case 3:
         callback = this.callback;
         flag = PickupAddressFragment.staticFlag;
         break;
      case 4:
         callback = this.callback;
         flag = AddressListFragment.staticFlag;
         break;
      case 5:
         callback = this.callback;
         flag = AddressListFragment.staticFlag;
         break;
      case 6:
         callback = this.callback;
         flag = AddressMapFragment.staticFlag;
         break;
      case 7:
         callback = this.callback;
         flag = AddressMapFragment.staticFlag;
         break;
      case 8:
         callback = this.callback;
         flag = AddressMapFragment.staticFlag;
         break;
      // From 9 through 20 each index reads a different class. Renumbering any case changes which
      // class existing callers' indexes touch.
      case 9:
         callback = this.callback;
         flag = FilterDialogFragment.staticFlag;
         break;
      case 10:
         callback = this.callback;
         flag = PickupStateFragment.staticFlag;
         break;
      case 11:
         callback = this.callback;
         flag = CitySelectorFragment.staticFlag;
         break;
      case 12:
         callback = this.callback;
         flag = PickupSelectFragment.staticFlag;
         break;
      case 13:
         callback = this.callback;
         flag = AddressSearchFragment.staticFlag;
         break;
      case 14:
         callback = this.callback;
         flag = AddressSelectorManagerFragment.staticFlag;
         break;
      case 15:
         callback = this.callback;
         flag = AddressSelectorDetailsFragment.staticFlag;
         break;
      case 16:
         callback = this.callback;
         flag = AuthFragment.staticFlag;
         break;
      case 17:
         callback = this.callback;
         flag = EnterPhoneFragment.staticFlag;
         break;
      case 18:
         callback = this.callback;
         flag = AuthProfileFragment.staticFlag;
         break;
      case 19:
         callback = this.callback;
         flag = SmsCodeFragment.staticFlag;
         break;
      case 20:
         callback = this.callback;
         flag = PromoCodeDialogFragment.staticFlag;
         break;
      case 21:
         callback = this.callback;
         flag = CatalogFragment.staticFlag;
         break;
      case 22:
         callback = this.callback;
         flag = CatalogFragment.staticFlag;
         break;
      case 23:
         callback = this.callback;
         flag = CatalogFragment.staticFlag;
         break;
      case 24:
         callback = this.callback;
         flag = CatalogFragment.staticFlag;
         break;
      case 25:
         callback = this.callback;
         flag = CatalogFragment2.staticFlag;
         break;
      case 26:
         callback = this.callback;
         flag = CatalogFragment2.staticFlag;
         break;
      case 27:
         callback = this.callback;
         flag = CatalogFragment2.staticFlag;
         break;
      case 28:
         callback = this.callback;
         flag = CatalogFragment2.staticFlag;
         break;
      // Catches every unlisted index, so 29 and -1 alike read CatalogFilterInfoDialog.staticFlag.
      default:
         callback = this.callback;
         flag = CatalogFilterInfoDialog.staticFlag;
      }

      // Reached after the switch for every index, so the callback always gets exactly the value
      // onChanged received.
      callback.invoke(data);
   }
}
