package ui.widget

import androidx.activity.i_2

class BackToHomeCallback(private val owner: StacksHolderFragment) :
    Function1<i_2, Boolean> {
    // Selects the home tab and reports the back press as handled, unless home is already selected
    override fun invoke(alsoDone: i_2): Boolean =
        (owner.bottomNavigationView.selectedItemId != StacksHolderFragment.Tab.HOME.menuItemId).also {
            // The result is worked out before the tab changes, so it reflects the tab selected at
            // the moment of the press.
            if (it) {
                owner.bottomNavigationView.selectedItemId = StacksHolderFragment.Tab.HOME.menuItemId
            }
        }
}
