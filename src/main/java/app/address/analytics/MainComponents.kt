package app.address.analytics

import androidx.fragment.app.Fragment
import di.MainComponent2
import ru.sysavik.client.core_di.AppProviderHolder

/**
 * The main screen's component over the app's graph: the main screen and its order-status dialogs
 * inject themselves through it.
 */
fun Fragment.getAppComponent(): MainComponent2 = MainComponent2.Factory.create(
    (requireContext().applicationContext as AppProviderHolder).appComponent
)
