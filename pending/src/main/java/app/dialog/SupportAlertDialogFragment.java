package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.l_2;

/**
 * A simple {@link l_2} for displaying an AlertDialog.
 */
public class SupportAlertDialogFragment extends l_2 {
   /**
    * Empty AlertDialog created and returned by E2() when no dialog was provided.
    */
   private AlertDialog alertDialog;
   /**
    * An optional OnCancelListener for passing through to the client.
    */
   private DialogInterface.OnCancelListener cancelListener;
   /**
    * An optional client-provided dialog to be returned on calls to E2().
    */
   private Dialog dialog;
   
    /** Creates an instance. Throws if the dialog is null. */
    public static SupportAlertDialogFragment
    newInstance(AlertDialog dialog, DialogInterface.OnCancelListener listener) {
        SupportAlertDialogFragment fragment = new SupportAlertDialogFragment();
        // The fragment is allocated first, but a null dialog throws before it is returned.
        if (dialog == null) throw new NullPointerException("Cannot display null dialog");
        // Listeners on the supplied dialog are cleared, so cancellation reaches the client only
        // through onCancel below.
        dialog.setOnCancelListener(null);
        dialog.setOnDismissListener(null);
        fragment.dialog = dialog;
        if (listener != null) fragment.cancelListener = listener;
        return fragment;
    }

    /** Returns the client-provided dialog, or an empty AlertDialog if there is none. */
    @Override
    public final Dialog E2() {
        Dialog d = dialog;
        if (d == null) {
            // J2 runs only when no client dialog was given, before the empty fallback is returned.
            J2();
            // The empty fallback is created once and reused on later calls.
            if (alertDialog == null) {
                final Context activity = V0();
                a6.e_2.j(activity);
                alertDialog = new AlertDialog.Builder(activity).create();
            }
            // Only the local is replaced; the dialog field stays null, so later calls repeat this
            // path.
            d = alertDialog;
        }
        return d;
    }
    
    @Override
    public final void M2(FragmentManager manager, String tag) { super.M2(manager, tag); }
    /** @see DialogInterface.OnCancelListener#onCancel(DialogInterface) */
    @Override
    public final void onCancel(DialogInterface dialog) {
        // A null listener leaves this as a no-op.
        if (cancelListener != null)
            cancelListener.onCancel(dialog);
    }

}
