package app.orders.api

import appcomponent.AppComponent
import ui.widget.StacksHolderFragment

/**
 * The tab host's component over the app's graph.
 */
interface StacksHolderComponent {
    fun inject(fragment: StacksHolderFragment)

    object Initializer {
        fun init(appComponent: AppComponent): StacksHolderComponent =
            ComponentBuilder().apply { setDependencies(appComponent) }.build()
    }
}
