/*
 * Declares a component that injects into an onboarding fragment; the factory builds it from the
 * app component, which must be set before build.
 */
package app.di12

import appcomponent.AppComponent
import onboarding2.OnboardingFragment

interface Injector {

    companion object Factory {
        internal fun create(appProvider: AppComponent): Injector {
            return ComponentBuilder().apply {
                setDependencies(appProvider)
            }.build()
        }
    }

    fun install(fragment: OnboardingFragment)
}
