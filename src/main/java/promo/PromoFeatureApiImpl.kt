package promo

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import destination.NavigationTarget
import promotion.PromoFragment

/** Makes the promotions screen; PromoViewModel reads the deep link from "deep_link_screen". */
class PromoFeatureApiImpl : PromoFeatureApi {
    override fun createPromo(deepLinkScreen: NavigationTarget.CodeTarget): Fragment =
        PromoFragment().apply { arguments = bundleOf("deep_link_screen" to deepLinkScreen) }
}
