/*
 * Builds this component through AppComponentBuilder, passing the outer appcomponent.AppComponent
 * to setModule before build, and declares injection into SplashFragment.
 */
package app.component2

import app.splash.SplashFragment

interface AppComponent {
    companion object Factory {
        fun create(appProvider: appcomponent.AppComponent): app.component2.AppComponent {
            val builder = AppComponentBuilder()
            builder.setModule(appProvider)
            return builder.build()
        }
    }

    fun inject(splashFragment: SplashFragment)
}
