package cartinjection

import androidx.fragment.app.Fragment
import app.di8.AddressComponent
import ru.sysavik.client.core_di.AppProviderHolder

/**
 * Builds the cart screens' component (cart, promo code, missing products) over the Application's graph.
 */
object CartComponentProvider {
    fun component(fragment: Fragment): AddressComponent =
        AddressComponent.ComponentFactory.create(
            (fragment.requireActivity().application as AppProviderHolder).appComponent
        )
}
