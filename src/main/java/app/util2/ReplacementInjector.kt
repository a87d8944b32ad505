package app.util2

import androidx.fragment.app.Fragment
import app.component.ProfileComponent
import ru.sysavik.client.core_di.AppProviderHolder

/**
 * Builds the replacement screens' component (replacement list, substitute choice, cancel and remove
 * dialogs) over the Application's graph.
 */
object AddressMapper {
    fun provideComponent(fragment: Fragment): ProfileComponent =
        ProfileComponent.ComponentFactory.create(
            (fragment.requireActivity().application as AppProviderHolder).appComponent
        )
}
