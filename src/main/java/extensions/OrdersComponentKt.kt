/*
 * Makes a new orders component on each call, over the app component.
 */
package extensions

import androidx.fragment.app.Fragment
import app.orders.di.OrdersComponent
import app.orders.di.UiComponentBuilder
import ru.sysavik.client.core_di.AppProviderHolder

/**
 * The orders component over the application's graph.
 */
fun Fragment.ordersComponent(): OrdersComponent = UiComponentBuilder().run {
    // Throws if the fragment is detached or the application context is not an AppProviderHolder.
    setDependencies((requireContext().applicationContext as AppProviderHolder).appComponent)
    build()
}
