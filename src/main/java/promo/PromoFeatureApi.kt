package promo
// TEMP (lead clone only): replaced by the promo helper's API at merge.
import androidx.fragment.app.Fragment
import destination.NavigationTarget
interface PromoFeatureApi {
    fun createPromo(target: NavigationTarget.CodeTarget): Fragment
}
