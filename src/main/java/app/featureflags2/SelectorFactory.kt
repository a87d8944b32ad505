package app.featureflags2

import dagger.internal.Factory
import picker.Selector

/**
 * Makes the app's feature-flag Selector: the merged flags, read from the default flag values.
 */
class SelectorFactory private constructor() : Factory<Selector> {

    override fun get(): Selector = MergedFeatureFlags().apply { select(listOf(DefaultFeatureFlags)) }

    companion object {
        @JvmStatic
        fun create(): SelectorFactory = SelectorFactory()
    }
}
