/*
 * Interface with one register method per fragment type, each taking a single fragment. Instances
 * come from Factory.create, which hands the AppComponent to ComponentRegistryBuilder and builds
 * it; Factory's private constructor leaves its companion as the only entry point.
 */
package app.di2

import appcomponent.AppComponent
import auth.SmsCodeFragment
import auth.phone.EnterPhoneFragment
import auth.phone.PhoneRequestLimitFragment
import app.auth.ui.AuthFragment
import solnerel.SolneRelFragment
import profile.ui.AuthProfileFragment

interface ComponentRegistry {

    fun registerNavigation(component: EnterPhoneFragment)

    fun registerCatalog(component: SmsCodeFragment)

    fun registerCart(component: SolneRelFragment)

    fun registerCheckout(component: AuthProfileFragment)

    fun registerProfile(component: AuthFragment)

    fun registerSearch(component: PhoneRequestLimitFragment)

    class Factory private constructor() {
        companion object {
            fun create(
                appProvider: AppComponent
            ): ComponentRegistry {
                return ComponentRegistryBuilder()
                    .setAppProvider(appProvider)
                    .build()
            }
        }
    }
}
