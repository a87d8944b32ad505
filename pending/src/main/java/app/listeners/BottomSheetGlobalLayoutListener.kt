/*
 * Runs once after the card's next global layout. If the sheet is not marked shown, it either
 * passes the peek height stored on the fragment to X and marks the sheet shown, or calls
 * adjustBottomSheet when that value is -1. On every path it then unregisters itself from the
 * card's observer.
 */
package app.listeners

import android.view.ViewTreeObserver
import com.google.android.material.card.MaterialCardView
import ru.sysavik.express.android.R

class BottomSheetGlobalLayoutListener internal constructor(private val own: CatalogFragment) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (!CatalogFragment.isBottomSheetShown(own)) {
            if (CatalogFragment.getPeekHeight(own) != -1) {
                CatalogFragment.bottomSheetBehaviorOf(own).X(CatalogFragment.getPeekHeight(own))
                CatalogFragment.setBottomSheetShown(own)
            } else {
                CatalogFragment.adjustBottomSheet(own)
            }
        }
        (own.findCachedViewById(R.id.catalogBottomSheetCardView) as MaterialCardView).viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
