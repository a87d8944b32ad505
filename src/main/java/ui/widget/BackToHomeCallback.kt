package ui.widget

import androidx.activity.OnBackPressedCallback
import com.google.android.material.bottomnavigation.BottomNavigationView
import ru.sysavik.express.android.R
class BackToHomeCallback(private val owner: StacksHolderFragment) :
    Function1<OnBackPressedCallback, Boolean> {
    // Selects the home tab and reports the back press as handled, unless home is already selected
    override fun invoke(alsoDone: OnBackPressedCallback): Boolean =
        (owner.findChildViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId != StacksHolderFragment.Stack.HOME.menuItemId).also {
            // The result is worked out before the tab changes, so it reflects the tab selected at
            // the moment of the press.
            if (it) {
                owner.findChildViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = StacksHolderFragment.Stack.HOME.menuItemId
            }
        }
}
