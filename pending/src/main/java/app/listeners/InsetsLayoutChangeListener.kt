/*
 * Holds the insets captured when the view could not yet be measured. On the first layout change it
 * performs the same setup as BottomSheetInsetsAction: it computes a peek height, passes a saved or
 * default radius to the card's n, and attaches a BottomSheetGlobalLayoutListener to the card. It
 * then hands the height and a BottomSheetSlideCallback to the sheet behavior.
 */
package app.listeners

import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.card.MaterialCardView
import ru.sysavik.express.android.R

// Sets up the bottom sheet once the view has been laid out.
class InsetsLayoutChangeListener(
    private val owner: WindowInsetsCompat,
    private val res: Resources,
    private val own: CatalogFragment
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, oldl: Int, oldt: Int, oldr: Int, oldb: Int) {
        // Removing itself first keeps later layouts from repeating the setup and adding more
        // listeners and callbacks.
        v.removeOnLayoutChangeListener(this)
        val iconView = owner.f(7).b
        val iconRight = owner.f(7).d + iconView
        // v.height here comes from the layout pass that just finished.
        var iconLeft = iconRight + v.height
        val iconDimen = v.layoutParams
        val iconDimen2 = if (iconDimen is ViewGroup.MarginLayoutParams) iconDimen else null
        iconLeft += if (iconDimen2 != null) iconDimen2.topMargin else 0
        val iconW = v.layoutParams
        var iconH = if (iconW is ViewGroup.MarginLayoutParams) iconW else null
        iconLeft += if (iconH != null) iconH.bottomMargin else 0
        val iconDimenW = res.getDimension(R.dimen.catalog_catalog_card_view_corner_radius)

        (own.findCachedViewById(R.id.catalogBottomSheetCardView) as MaterialCardView).n(CatalogFragment.getViewModel(own).savedCornerRadius()?.toFloat() ?: iconDimenW)
        (own.findCachedViewById(R.id.catalogBottomSheetCardView) as MaterialCardView)
            .viewTreeObserver
            .addOnGlobalLayoutListener(BottomSheetGlobalLayoutListener(own))
        // Example: heightPixels 1800, f(7).b 40, f(7).d 20, height 120 and no margins give
        // iconLeft 180 and peekHeight 1800 - 40 - 180 = 1580.
        val peekHeight = res.displayMetrics.heightPixels - iconView - iconLeft
        // V, X and J are called in the same order as in BottomSheetInsetsAction.
        CatalogFragment.bottomSheetBehaviorOf(own).V()
        CatalogFragment.bottomSheetBehaviorOf(own).X(peekHeight)
        CatalogFragment.bottomSheetBehaviorOf(own).J(BottomSheetSlideCallback(own, iconDimenW))
    }
}
