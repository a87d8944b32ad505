/*
 * Handles two click actions for the address selector, picked by caseIndex. Case 0 passes the owner
 * to g, then calls deselect() on the select extension of the owner's FastAdapter. Any other value
 * calls AddressSelectorFragment.onAddNewAddressClick with the owner.
 */
package address.selector;

import android.view.View;

import com.mikepenz.fastadapter.select.SelectExtensionKt;

public final class SelectionClearClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final AddressSelectorFragment owner;

    public SelectionClearClickListener(int caseIndex, AddressSelectorFragment owner) {
        this.caseIndex = caseIndex;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (caseIndex) {
            case 0: {
                AddressSelectorFragment fragment = this.owner;
                bd.k_2.g(fragment, "this$0");
                SelectExtensionKt.getSelectExtension(AddressSelectorFragment.getFastAdapter(fragment)).deselect();
                return;
            }
            // Every non-zero caseIndex, negative included, reaches this branch.
            default:
                AddressSelectorFragment.onAddNewAddressClick(this.owner);
                return;
        }
    }

}
