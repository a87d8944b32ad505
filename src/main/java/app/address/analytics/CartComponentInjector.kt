package app.address.analytics

import androidx.fragment.app.Fragment
import cartitems.di.CartComponent
import ru.sysavik.client.core_di.AppProviderHolder

/**
 * Builds the splash-resolver and update screens' component over the Application's graph.
 */
fun component(fragment: Fragment): CartComponent {
    return CartComponent.create(
        (fragment.requireActivity().application as AppProviderHolder).appComponent
    )
}
