/*
 * Forwards each observed value to a fixed callback after reading a static field from a fragment
 * class picked by an index. The constructor stores both. onChanged switches on the index to read
 * one class's staticFlag, then calls callback.invoke with the value as given. The numbering is
 * specific to this class and differs from the sibling observers.
 */
package address.selector;

import ad.l_2;
import address.selector.fragment.AddressSelectorDetailsFragment;
import address.selector.fragment.AddressSelectorManagerFragment;
import addressselector.AddressMapFragment;
import androidx.lifecycle.Observer;
import app.auth.ui.AuthFragment;
import app.cart.promocode.PromoCodeDialogFragment;
import app.cart.ui.CartFragment;
import app.listeners.CatalogFragment;
import app.listeners.CatalogFragment2;
import auth.SmsCodeFragment;
import auth.phone.EnterPhoneFragment;
import auth.phone.PhoneRequestLimitFragment;
import solnerel.SolneRelFragment;
import profile.ui.AuthProfileFragment;

public final class SwitchObserverC implements Observer {
   /**
    * Chooses the branch in onChanged; set once from the constructor's data argument. Cases run
    * from 0 to 28, and the rest go to default.
    */
   public final int index;
   /**
    * Final target shared by every branch. Only the class touched beforehand depends on the index.
    */
   public final l_2 callback;

   /**
    * Callers must use this class's table. For example, 17 reads CartFragment here, while in the
    * sibling observers 17 reads EnterPhoneFragment or SmsCodeFragment.
    */
   public SwitchObserverC(int data, l_2 callback) {
      this.index = data;
      this.callback = callback;
   }

   /**
    * Invoked once per delivered value. data is passed through unchanged, null included.
    */
   @Override
   public final void onChanged(Object data) {
      // Given a value in every branch so it is definitely assigned at the invoke call.
      l_2 callback;
      // Reading the static field initialises the owning class before the callback runs.
      int flag;
      // Grouped indexes: 0 and 1 read AddressSelectorFragment, 3 and 4 AddressListFragment, 5 to 7
      // AddressMapFragment, 14 and 15 SmsCodeFragment, 17 to 21 CartFragment and 23 to 27
      // CatalogFragment.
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
         flag = AddressSelectorManagerFragment.staticFlag;
         break;
      case 9:
         callback = this.callback;
         flag = AddressSelectorDetailsFragment.staticFlag;
         break;
      case 10:
         callback = this.callback;
         flag = AuthFragment.staticFlag;
         break;
      case 11:
         callback = this.callback;
         flag = EnterPhoneFragment.staticFlag;
         break;
      case 12:
         callback = this.callback;
         flag = PhoneRequestLimitFragment.staticFlag;
         break;
      case 13:
         callback = this.callback;
         flag = AuthProfileFragment.staticFlag;
         break;
      case 14:
         callback = this.callback;
         flag = SmsCodeFragment.staticFlag;
         break;
      case 15:
         callback = this.callback;
         flag = SmsCodeFragment.staticFlag;
         break;
      case 16:
         callback = this.callback;
         flag = SolneRelFragment.staticFlag;
         break;
      case 17:
         callback = this.callback;
         flag = CartFragment.staticFlag;
         break;
      case 18:
         callback = this.callback;
         flag = CartFragment.staticFlag;
         break;
      case 19:
         callback = this.callback;
         flag = CartFragment.staticFlag;
         break;
      case 20:
         callback = this.callback;
         flag = CartFragment.staticFlag;
         break;
      case 21:
         callback = this.callback;
         flag = CartFragment.staticFlag;
         break;
      case 22:
         callback = this.callback;
         flag = PromoCodeDialogFragment.staticFlag;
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
         flag = CatalogFragment.staticFlag;
         break;
      case 26:
         callback = this.callback;
         flag = CatalogFragment.staticFlag;
         break;
      case 27:
         callback = this.callback;
         flag = CatalogFragment.staticFlag;
         break;
      // Case 28 and default read the same class, so 28, 29 or -1 all end in
      // CatalogFragment2.staticFlag.
      case 28:
         callback = this.callback;
         flag = CatalogFragment2.staticFlag;
         break;
      default:
         callback = this.callback;
         flag = CatalogFragment2.staticFlag;
      }

      // Reached for every index, so each change always reaches the callback with the original
      // value.
      callback.invoke(data);
   }
}
