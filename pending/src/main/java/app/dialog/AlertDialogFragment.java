package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * A simple {@link DialogFragment} for displaying an AlertDialog.
 *
 */
public final class AlertDialogFragment extends DialogFragment {
  /**
   * Empty AlertDialog created and returned by onCreateDialog() when no dialog was provided.
   */
  private AlertDialog alertDialog;
  /**
   * An optional OnCancelListener for passing through to the client.
   */
  private DialogInterface.OnCancelListener cancelListener;
  /**
   * An optional client-provided dialog to be returned on calls to onCreateDialog().
   */
  private Dialog dialog;

  /** Creates an instance. Throws if the dialog is null. */
  public static AlertDialogFragment newInstance(
      AlertDialog alertDialog, DialogInterface.OnCancelListener cancelListener) {
    // The fragment is built before the null check, so a null dialog throws without ever returning
    // an instance.
    AlertDialogFragment dialogFragment = new AlertDialogFragment();
    if (alertDialog == null) {
      throw new NullPointerException("Cannot display null dialog");
    }
    // Clearing the listeners means the dialog's own cancel and dismiss callbacks are dropped;
    // cancellation reaches the client only through this fragment's onCancel.
    alertDialog.setOnCancelListener(null);
    alertDialog.setOnDismissListener(null);
    dialogFragment.dialog = alertDialog;
    // A null listener leaves the field null, and onCancel then does nothing.
    if (cancelListener != null) {
      dialogFragment.cancelListener = cancelListener;
    }
    return dialogFragment;
  }
  /**
   * @see DialogInterface.OnCancelListener#onCancel(DialogInterface)
   */
  @Override
  public final void onCancel(DialogInterface dialogInterface) {
    if (cancelListener != null) {
      cancelListener.onCancel(dialogInterface);
    }
  }
  /** Override of DialogFragment.onCreateDialog(). */
  @Override
  public final Dialog onCreateDialog(Bundle bundle) {
    Dialog dialog = this.dialog;
    if (dialog == null) {
      // With no client dialog the fragment stops showing a dialog, and the empty AlertDialog below
      // is returned only to satisfy the non-null contract.
      setShowsDialog((false));
      // The empty dialog is built once and reused on later calls for this instance.
      if (alertDialog == null) {
        Activity activity = getActivity();
        a6.e_2.j(activity);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        alertDialog = builder.create();
      }
      // The local copy of the field is replaced, so this.dialog stays null and later calls take
      // this branch again.
      dialog = alertDialog;
    }
    return dialog;
  }
  /**
   * @see DialogFragment#show(FragmentManager, String)
   */
  @Override
  public final void show(FragmentManager fragmentManager, String string) {
    // Delegates unchanged; the override only marks the method final.
    super.show(fragmentManager, string);
  }
}
