/*
 * Sets up the catalog bottom sheet from window insets. It computes a height from the insets, the
 * view's height and its vertical margins, and passes a saved or default radius to the card's n. It
 * attaches a BottomSheetGlobalLayoutListener to the card, which later checks the peek height
 * stored on the fragment. It then hands the height and a BottomSheetSlideCallback to the sheet
 * behavior. When the view cannot be measured yet, InsetsLayoutChangeListener repeats these steps
 * after the next layout.
 */
package app.listeners

import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.card.MaterialCardView
import kotlin.jvm.functions.Function2
import ru.sysavik.express.android.R

internal class BottomSheetInsetsAction(private val res: Resources, private val own: CatalogFragment) : Function2<View, WindowInsetsCompat, Unit> {
    override fun invoke(v: View, owner: WindowInsetsCompat) {
        // The height math needs a real v.height, so setup runs now only if ViewCompat.K(v) holds
        // and no layout is pending; otherwise it is deferred.
        if (ViewCompat.K(v) && !v.isLayoutRequested) {
            val iconView = owner.f(7).b
            val iconRight = owner.f(7).d + iconView
            // iconLeft sums f(7).d, f(7).b, the view height and both margins; a margin counts as
            // zero when the layout params are not MarginLayoutParams.
            var iconLeft = iconRight + v.height
            val iconDimen = v.layoutParams
            val iconDimen2 = if (iconDimen is ViewGroup.MarginLayoutParams) iconDimen else null
            iconLeft += if (iconDimen2 != null) iconDimen2.topMargin else 0
            val iconW = v.layoutParams
            var iconH = if (iconW is ViewGroup.MarginLayoutParams) iconW else null
            iconLeft += if (iconH != null) iconH.bottomMargin else 0
            // iconDimenW is both the fallback radius when the view model has no saved radius and
            // the full radius that the slide callback scales.
            val iconDimenW = res.getDimension(R.dimen.catalog_catalog_card_view_corner_radius)

            (own.findCachedViewById(R.id.catalogBottomSheetCardView) as MaterialCardView).n(CatalogFragment.getViewModel(own).savedCornerRadius()?.toFloat() ?: iconDimenW)
            (own.findCachedViewById(R.id.catalogBottomSheetCardView) as MaterialCardView)
                .viewTreeObserver
                .addOnGlobalLayoutListener(BottomSheetGlobalLayoutListener(own))
            // Example: heightPixels 2000, f(7).b 50, f(7).d 30, height 100 and margins 8 and 8
            // give iconLeft 196 and peekHeight 2000 - 50 - 196 = 1754, so f(7).b enters the result
            // twice.
            val peekHeight = res.displayMetrics.heightPixels - iconView - iconLeft
            // V runs before X receives the height and before J receives the callback.
            CatalogFragment.bottomSheetBehaviorOf(own).V()
            CatalogFragment.bottomSheetBehaviorOf(own).X(peekHeight)
            CatalogFragment.bottomSheetBehaviorOf(own).J(
                BottomSheetSlideCallback(own, iconDimenW)
            )
        } else {
            v.addOnLayoutChangeListener(InsetsLayoutChangeListener(owner, res, own))
        }
    }
}
