package app.di3

import appcomponent.AppComponent
import promotion.PromoErrorFragment
import promotion.PromotionWithProductsFragment
import promotion.PromotionWithProductsFragment2

interface ReplacementComponent {
    fun injectReplacementScreen(fragment: PromotionWithProductsFragment)
    fun injectReplacementItems(fragment: PromoErrorFragment)
    fun injectReplacementDialog(fragment: PromotionWithProductsFragment2)
    companion object Factory {
        // Each call creates a new builder on top of AppComponent. Callers that need one shared
        // instance must keep the result.
        fun create(appProvider: AppComponent): ReplacementComponent {
            val builder = DaggerReplacementComponentBuilder()
            builder.setComponent(appProvider)
            return builder.build()
        }
    }
}
