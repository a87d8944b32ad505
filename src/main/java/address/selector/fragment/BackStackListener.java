package address.selector.fragment;

import androidx.fragment.app.FragmentManager;

public final class BackStackListener implements FragmentManager.OnBackStackChangedListener {
    public final AddressSelectorManagerFragment fragment;

    public BackStackListener(AddressSelectorManagerFragment addressSelectorManagerFragment) {
        fragment = addressSelectorManagerFragment;
    }

    @Override
    public final void onBackStackChanged() {
        AddressSelectorManagerFragment addressSelectorManagerFragment = fragment;
        // Acts only when the child back stack is empty: the last child screen is gone, so the
        // manager itself leaves its host's stack. Any other count leaves the fragment untouched.
        if (addressSelectorManagerFragment.getChildFragmentManager().getBackStackEntryCount() == 0) {
            addressSelectorManagerFragment.getParentFragmentManager().popBackStack();
        }
    }
}
