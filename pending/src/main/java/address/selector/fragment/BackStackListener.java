package address.selector.fragment;

import androidx.fragment.app.FragmentManager;

import app.service.k_2;

public final class BackStackListener implements FragmentManager.OnBackStackChangedListener {
    public final AddressSelectorManagerFragment fragment;

    public BackStackListener(AddressSelectorManagerFragment addressSelectorManagerFragment) {
        fragment = addressSelectorManagerFragment;
    }

    @Override
    public final void onBackStackChanged() {
        int zeroIndex = AddressSelectorManagerFragment.ZERO_INDEX;
        AddressSelectorManagerFragment addressSelectorManagerFragment = fragment;
        k_2.g(addressSelectorManagerFragment, "this$0");
        // Acts only when U0().Z() is exactly 0. Any other value leaves the fragment untouched on
        // this back stack change.
        if (addressSelectorManagerFragment.U0().Z() == 0) {
            addressSelectorManagerFragment.a1().B0();
        }
    }
}
