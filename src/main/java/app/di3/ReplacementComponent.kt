/*
 * Declares injection targets for three promotion fragments. The Factory's create sets an
 * AppComponent on a ComponentBuilder before building and returning the component.
 */
package app.di3

import appcomponent.AppComponent
import promotion.PromoErrorFragment
import promotion.PromoFragment
import promotion.PromotionWithProductsFragment

internal interface ReplacementComponent {
    fun inject(fragment: PromotionWithProductsFragment)
    fun inject(fragment: PromoErrorFragment)
    fun inject(fragment: PromoFragment)
    companion object Factory {
        fun create(appProvider: AppComponent): ReplacementComponent {
            val builder = ComponentBuilder()
            builder.setComponent(appProvider)
            return builder.build()
        }
    }
}
