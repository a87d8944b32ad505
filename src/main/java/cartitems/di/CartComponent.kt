/*
 * Declares injection entry points for the soft-update, splash-resolver and hard-update fragments.
 * The Factory's create sets the AppComponent on a DaggerCartComponentBuilder and returns the built
 * component.
 */
package cartitems.di

import appcomponent.AppComponent
import welvevo.HardUpdateFragment
import welvevo.SoftUpdateFragment
import welvevo.SplashResolverFragment

interface CartComponent {
    fun injectCartScreen(fragment: SoftUpdateFragment)
    fun injectCartItems(fragment: SplashResolverFragment)
    fun injectCartDialog(fragment: HardUpdateFragment)
    companion object Factory {
        fun create(appProvider: AppComponent): CartComponent {
            val builder = DaggerCartComponentBuilder()
            builder.setComponent(appProvider)
            return builder.build()
        }
    }
}
