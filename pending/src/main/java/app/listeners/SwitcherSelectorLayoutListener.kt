/*
 * After a global layout pass it calls adjustBottomSheet, marks global layout done on the fragment,
 * then unregisters from the switcher selector view's observer.
 */
package app.listeners

import android.view.ViewTreeObserver
import ru.sysavik.client.core_ui.view.switcherselector.SwitcherSelectorView
import ru.sysavik.express.android.R

class SwitcherSelectorLayoutListener internal constructor(private val own: CatalogFragment) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        CatalogFragment.adjustBottomSheet(own)
        CatalogFragment.setGlobalLayoutDone(own)
        val body = own.findCachedViewById(R.id.switcherSelectorView) as SwitcherSelectorView?
        if (body != null) {
            val observer = body.viewTreeObserver
            if (observer != null) {
                observer.removeOnGlobalLayoutListener(this)
            }
        }
    }
}
