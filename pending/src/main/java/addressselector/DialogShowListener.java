/*
 * Delays button setup of an address-map alert dialog until the dialog is shown. At that point it
 * hands the dialog and its owning AddressMapFragment to configureAlertButtons.
 */
package addressselector;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final AddressMapFragment fragment;

    public DialogShowListener(AlertDialog dialog, AddressMapFragment addressMapFragment) {
        this.dialog = dialog;
        this.fragment = addressMapFragment;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        AddressMapFragment.configureAlertButtons(this.dialog, this.fragment);
    }
}
