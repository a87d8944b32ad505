/*
 * Shows or hides an inflated pickup notice and fills its text with an address; assigning either
 * delegated property updates its child view at once, found through an id-to-view cache.
 */
package ru.sysavik.client.catalog_impl.ui.catalog.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import ru.sysavik.express.android.R
import ru.sysavik.client.network.R as NetworkR

class PickupAvailableView(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs) {

    /**
     * Only non-null lookups are stored, so a missing id is searched again on every call.
     */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    fun findCachedView(@IdRes viewId: Int): View? {
        return viewCache[viewId] ?: findViewById<View>(viewId)?.also { viewCache[viewId] = it }
    }

    init {
        View.inflate(context, R.layout.catalog_view_pickup_available, this)
    }

    /**
     * The initial false is never applied: the layout keeps its inflated visibility until the first
     * assignment, and every assignment, even an unchanged one, applies it again.
     */
    var isVisible: Boolean by VisibilityObservable(false)

    var address: String by AddressObservable("")

    private inner class VisibilityObservable(initialValue: Boolean) :
        ObservableProperty<Boolean>(initialValue) {
        override fun afterChange(
            property: KProperty<*>,
            oldValue: Boolean,
            newValue: Boolean,
        ) {
            (findCachedView(NetworkR.id.layout) as ConstraintLayout).apply {
                visibility = if (newValue) View.VISIBLE else View.GONE
            }
        }
    }

    private inner class AddressObservable(initialValue: String) :
        ObservableProperty<String>(initialValue) {
        /**
         * The address fills the string resource's format argument; the unchecked cast throws if
         * that id is missing or is not a TextView.
         */
        override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
            (findCachedView(R.id.pickupAvailableContent) as TextView).apply {
                text = resources.getString(R.string.catalog_pickup_available_content, newValue)
            }
        }

    }
}
