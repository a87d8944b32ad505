package promo

import androidx.fragment.app.Fragment
import destination.NavigationTarget

/**
 * The PROMO tab's feature: its promotions screen, opened on a deep-linked promotion when one is given.
 */
interface PromoFeatureApi {

    fun createPromo(deepLinkScreen: NavigationTarget.CodeTarget): Fragment

    /** The owner of the promotion error sheet: it reloads the promotions or leaves them. */
    interface Listener {
        fun refreshPromo()

        fun closePromo()
    }
}
