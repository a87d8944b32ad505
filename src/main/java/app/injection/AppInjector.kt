/*
 * Declares an injector for OnboardingFragment and creates one from an AppComponent through a
 * ComponentBuilder.
 */
package app.injection

import appcomponent.AppComponent
import onboarding.OnboardingFragment

interface AppInjector {
    fun inject(fragment: OnboardingFragment)

    /**
     * The private constructor leaves create as the only way to get an injector.
     */
    class AppInjectorFactory private constructor(){
        companion object {
            fun create(appProvider: AppComponent): AppInjector{
                val builder = ComponentBuilder()
                builder.setDependencies(appProvider)
                return builder.build()
            }
        }
    }
}
