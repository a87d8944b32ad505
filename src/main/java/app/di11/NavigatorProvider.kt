/*
 * Builds the Navigator once from the application's component and caches it in a file-level
 * variable, so every later call returns that same instance.
 */
package app.di11

import androidx.fragment.app.Fragment
import ru.sysavik.client.core_di.AppProviderHolder

private var navigator: Navigator? = null

object NavigatorProvider {
fun getNavigator(fragment: Fragment): Navigator {
    navigator?.let { return it }
    val appProvider = (fragment.requireActivity().application as AppProviderHolder).appComponent
    val builder = AppComponentBuilder()
    builder.setDependencies(appProvider)
    return builder.build()
        .also { navigator = it }
}
}
