package app.di2

import androidx.fragment.app.Fragment
import ru.sysavik.client.core_di.AppProviderHolder

/**
 * Builds the auth screens' component over the Application's graph.
 */
fun component(fragment: Fragment): ComponentRegistry {
    return ComponentRegistry.Factory.create(
        (fragment.requireActivity().application as AppProviderHolder).appComponent
    )
}
