/*
 * Scales cornerRadius by slide progress and reports each value to the view model's
 * onCornerRadiusChanged. It also passes the value to n on the sheet when the sheet is a card.
 */
package app.listeners

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.card.MaterialCardView
import ru.sysavik.express.android.R

class BottomSheetSlideCallback internal constructor(private val own: CatalogFragment, private val cornerRadius: Float) :
    BottomSheetBehavior.BottomSheetCallback() {
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        // Nothing happens once the card view can no longer be found.
        if (own.findCachedViewById(R.id.catalogBottomSheetCardView) as MaterialCardView? != null) {
            // slideOffset 1 gives 0 and 0 gives the full radius; with radius 24 and offset 0.25
            // the value is 18, and negative offsets exceed the radius.
            val offset = (1.0f - slideOffset) * cornerRadius
            CatalogFragment.getViewModel(own).onCornerRadiusChanged(offset)
            (bottomSheet as? MaterialCardView)?.n(offset)
        }
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
    }
}
