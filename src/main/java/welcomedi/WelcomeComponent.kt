package welcomedi

import ui.welcome.WelcomeFragment

/**
 * The welcome screen's component, built over the app graph.
 */
interface WelcomeComponent {
    companion object {
        fun create(appComponent: appcomponent.AppComponent): WelcomeComponent =
            WelcomeComponentImpl(appComponent)
    }

    fun inject(fragment: WelcomeFragment)
}
