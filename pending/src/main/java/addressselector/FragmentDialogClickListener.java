/*
 * Routes a dialog button press to one of two fragment actions, chosen by a selector fixed at
 * construction; the button index is ignored.
 */
package addressselector;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import ru.sysavik.client.orders_impl.ui.order_checkout.view.OrderCheckoutFragment;

public final class FragmentDialogClickListener implements DialogInterface.OnClickListener {
    public final int nth;
    public final Fragment target;

    public FragmentDialogClickListener(int nth, Fragment target) {
        this.nth = nth;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.nth) {
            case 0:
                // nth 0 expects an AddressMapFragment target and reloads its addresses.
                AddressMapFragment.reloadAddresses((AddressMapFragment)target);
                break;
            // Every other nth assumes an OrderCheckoutFragment, and any other fragment type makes
            // this cast throw.
            default:
                OrderCheckoutFragment.onBonusInfoClick((OrderCheckoutFragment)target);
                break;
        }
    }
}
