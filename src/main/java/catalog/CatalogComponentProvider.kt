package catalog

import androidx.fragment.app.Fragment
import app.di13.AppComponent
import ru.sysavik.client.core_di.AppProviderHolder

/**
 * One catalog component is shared by the catalog screens while the app's graph lives; a new graph
 * (a new Application) gets its own.
 */
private var component: Pair<appcomponent.AppComponent, AppComponent>? = null

fun catalogComponent(fragment: Fragment): AppComponent {
    val appProvider = (fragment.requireActivity().application as AppProviderHolder).appComponent
    component?.takeIf { it.first === appProvider }?.let { return it.second }
    return AppComponent.AppComponentFactory.create(appProvider).also { component = appProvider to it }
}
