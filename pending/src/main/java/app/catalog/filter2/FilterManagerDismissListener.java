/*
 * Forwards a dialog's dismissal to FilterManagerFragment.handleFilterDialogDismiss with the
 * fragment given at construction; the dismissed dialog itself is not passed on.
 */
package app.catalog.filter2;

import android.content.DialogInterface;

public final class FilterManagerDismissListener implements DialogInterface.OnDismissListener {
    public final FilterManagerFragment owner;

    public FilterManagerDismissListener(FilterManagerFragment filterManagerFragment) {
        this.owner = filterManagerFragment;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialog) {
        FilterManagerFragment.handleFilterDialogDismiss(this.owner);
    }
}
