/*
 * Reacts to the cancellation of the address-type dialog. It launches the fragment's
 * DismissAfterValidationCoroutine on the lifecycle scope of the fragment's view, so the follow-up
 * work belongs to that view rather than to the dialog.
 */
package app.addresstype;

import android.content.DialogInterface;

import androidx.lifecycle.LifecycleOwner;

import coroutines.CoroutineLauncher;
import app.chat.mapper.ChatUtils;

public final class CancelListener implements DialogInterface.OnCancelListener {
    public final AddressTypeSelectorFragment fragment;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        CancelListener.onDialogCancelled(this.fragment, dialogInterface);
    }

    /**
     * Runs from the dialog's cancel callback. getViewLifecycleOwner throws IllegalStateException
     * when the fragment has no view, so this relies on the view still existing at the moment of
     * cancellation.
     */
    private static final void onDialogCancelled(AddressTypeSelectorFragment fragment, DialogInterface dialog) {
        LifecycleOwner viewLifecycleOwner = fragment.getViewLifecycleOwner();
        CoroutineLauncher.launch(ChatUtils.getLifecycleScope(viewLifecycleOwner), null, null, new AddressTypeSelectorFragment.DismissAfterValidationCoroutine(fragment,
                null), 3);
    }

    public CancelListener(AddressTypeSelectorFragment fragment) {
        this.fragment = fragment;
    }
}
