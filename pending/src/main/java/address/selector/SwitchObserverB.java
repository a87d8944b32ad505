/*
 * Adapts one callback to the androidx Observer interface, touching a static field of an
 * index-selected fragment class before each forward. The index and callback are fixed at
 * construction. onChanged switches on the index, reads that class's staticFlag and then calls
 * callback.invoke with the incoming value unchanged. The numbering here differs from the sibling
 * observers in this package, so the same index can select a different class in each.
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
import app.catalog.filter3.FilterFragment;
import app.listeners.CatalogFragment;
import app.listeners.CatalogFragment2;
import auth.SmsCodeFragment;
import auth.phone.EnterPhoneFragment;
import filter.ui.FilterDialogFragment;
import pickup2.PickupSelectFragment;
import profile.ui.AuthProfileFragment;

public final class SwitchObserverB implements Observer {
   /**
    * Branch selector taken from the constructor's data argument. Cases cover 0 to 28, and every
    * other value falls to the default branch.
    */
   public final int index;
   /**
    * Final target for every observed value. Every branch loads this same field, so the index never
    * changes who is called.
    */
   public final l_2 callback;

   /**
    * The index must follow this class's own table. For example, 2 reads PickupAddressFragment
    * here, whereas the same class sits at 3 in SwitchObserverA.
    */
   public SwitchObserverB(int data, l_2 callback) {
      this.index = data;
      this.callback = callback;
   }

   /**
    * Called once per delivered value. data, null included, reaches the callback untouched.
    */
   @Override
   public final void onChanged(Object data) {
      // Assigned in every branch and in default, which the compiler needs before the invoke after
      // the switch.
      l_2 callback;
      // Reading the static field initialises the owning class before the callback runs.
      int flag;
      // Grouped indexes: 0 and 1 read AddressSelectorFragment, 3 and 4 AddressListFragment, 5 to 8
      // AddressMapFragment, 17 and 18 SmsCodeFragment, 20 to 24 CatalogFragment and 25 to 28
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
         flag = PickupAddressFragment.staticFlag;
         break;
      case 3:
         callback = this.callback;
         flag = AddressListFragment.staticFlag;
         break;
      case 4:
         callback = this.callback;
         flag = AddressListFragment.staticFlag;
         break;
      case 5:
         callback = this.callback;
         flag = AddressMapFragment.staticFlag;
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
      // Indexes 9 to 16 and 19 each read a class no other index here reads.
      case 9:
         callback = this.callback;
         flag = FilterDialogFragment.staticFlag;
         break;
      case 10:
         callback = this.callback;
         flag = PickupSelectFragment.staticFlag;
         break;
      case 11:
         callback = this.callback;
         flag = AddressSearchFragment.staticFlag;
         break;
      case 12:
         callback = this.callback;
         flag = AddressSelectorManagerFragment.staticFlag;
         break;
      case 13:
         callback = this.callback;
         flag = AddressSelectorDetailsFragment.staticFlag;
         break;
      case 14:
         callback = this.callback;
         flag = AuthFragment.staticFlag;
         break;
      case 15:
         callback = this.callback;
         flag = EnterPhoneFragment.staticFlag;
         break;
      case 16:
         callback = this.callback;
         flag = AuthProfileFragment.staticFlag;
         break;
      case 17:
         callback = this.callback;
         flag = SmsCodeFragment.staticFlag;
         break;
      case 18:
         callback = this.callback;
         flag = SmsCodeFragment.staticFlag;
         break;
      case 19:
         callback = this.callback;
         flag = PromoCodeDialogFragment.staticFlag;
         break;
      case 20:
         callback = this.callback;
         flag = CatalogFragment.staticFlag;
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
      // Any index outside 0 to 28, for example 30, reads FilterFragment.staticFlag.
      default:
         callback = this.callback;
         flag = FilterFragment.staticFlag;
      }

      // Runs whatever branch was taken, forwarding the same object onChanged received.
      callback.invoke(data);
   }
}
