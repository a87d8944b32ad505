package app.catalog.filter

import android.view.View
import ru.sysavik.client.catalog_impl.ui.catalog.view.custom.ServiceTabLayout

/**
 * After the service tabs are laid out again, the tabs come to rest at the nearer end of their
 * collapse motion.
 */
internal class LayoutChangeListener(private val own: ServiceTabLayout) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, oldl: Int, oldt: Int, oldr: Int, oldb: Int) {
        own.snapToNearestEnd()
    }
}
