/*
 * Click listener for an EditServiceFragment whose action is fixed by kind. Kind 0 first tells the
 * fragment's view model that the warning was dismissed and then deselects through the fragment's
 * select extension. Any other kind runs the fragment's static confirm-click handler.
 */
package app.selectservice;

import android.view.View;

import app.service.k_2;

public final class OwnerClickListener implements View.OnClickListener {
    /**
     * Only 0 is special; every other value leads to the confirm branch.
     */
    public final int kind;
    public final EditServiceFragment owner;

    public OwnerClickListener(EditServiceFragment editServiceFragment, int type) {
        kind = type;
        owner = editServiceFragment;
    }

    @Override
    public final void onClick(View view) {
        int type = kind;
        EditServiceFragment editServiceFragment = owner;
        switch (type) {
            case 0:
                k_2.g(editServiceFragment, "this$0");
                EditServiceFragment.getViewModel(editServiceFragment).onWarningDismissed();
                EditServiceFragment.getSelectExtension(editServiceFragment).deselect();
                return;
            default:
                EditServiceFragment.onConfirmClick(editServiceFragment);
                return;
        }
    }
}
