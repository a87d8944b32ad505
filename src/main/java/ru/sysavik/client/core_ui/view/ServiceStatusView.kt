/*
 * A banner that reports whether a shop is taking orders. Assigning state makes StateProperty call
 * updateContent. That method shows or hides the content layout, fills title and description from
 * string resources, and reports the same status and texts to onStatusChangedListener. isVisible
 * and hide drive only the layout's visibility through VisibleProperty and leave state untouched.
 */
package ru.sysavik.client.core_ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.properties.Delegates
import kotlin.properties.ObservableProperty
import kotlin.properties.ReadWriteProperty
import ru.sysavik.client.entity.WorkTime
import app.galvenor.shop.OrderAcceptanceStatus as ShopServiceStatus
import ru.sysavik.express.android.R

/** Компонент отображения состояния работы сервиса. */
class ServiceStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs) {
    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    private val titleProperty: ReadWriteProperty<Any?, String> = Delegates.observable("") { _, _, newText ->
        (findCachedView(R.id.titleTextView) as TextView).text = newText
    }
    var title: String by titleProperty
    private val descriptionProperty: ReadWriteProperty<Any?, String> = Delegates.observable("") { _, _, newText ->
        (findCachedView(R.id.descriptionTextView) as TextView).text = newText
    }
    var description: String by descriptionProperty
    /**
     * Starts false, but nothing is applied until the first assignment, so the inflated layout's
     * own visibility holds until then.
     */
    private val visibleProperty: ObservableProperty<Boolean> = VisibleProperty(false, this)
    var isVisible: Boolean by visibleProperty

    /**
     * Defaults to a no-op; for WORKS_ON_SCHEDULE it receives an empty title and description.
     */
    var onStatusChangedListener: (ShopServiceStatus, title: String, description: String) -> Unit = { _, _, _ -> }
    /**
     * The initial WORKS_ON_SCHEDULE is not rendered. Assigning any state, even the current one,
     * reruns updateContent and calls the listener again.
     */
    private val stateProperty: ObservableProperty<ShopServiceStatus> = StateProperty(ShopServiceStatus.WORKS_ON_SCHEDULE, this)
    var state: ShopServiceStatus by stateProperty

    /**
     * Read only inside updateContent, so it must be set before state for the hours to reach the
     * description.
     */
    var workTime: WorkTime? = null

    init {
        inflate(context, R.layout.service_status_view, this)
    }

    fun findCachedView(@IdRes id: Int): View? =
        viewCache.getOrPut(id) {
            findViewById<View?>(id) ?: return null
        }

    fun hide() {
        isVisible = false
    }

    /**
     * Each branch toggles the same layout id that VisibleProperty uses. It then updates title and
     * description through their delegates before notifying the listener. Any other status value
     * falls to else and changes nothing.
     */
    internal fun updateContent() {
        when (state) {
            ShopServiceStatus.WORKS_ON_SCHEDULE -> {
                (findCachedView(ru.sysavik.client.network.R.id.layout) as ConstraintLayout).visibility = GONE
                onStatusChangedListener(ShopServiceStatus.WORKS_ON_SCHEDULE, "", "")
            }
            ShopServiceStatus.NOT_WORKING_TIME -> {
                (findCachedView(ru.sysavik.client.network.R.id.layout) as ConstraintLayout).visibility = VISIBLE
                title = context.getString(R.string.shop_not_work_now)
                // A null workTime passes null for both start and end into the format arguments.
                description = context.getString(R.string.shop_not_working_time, workTime?.start, workTime?.end)
                onStatusChangedListener(ShopServiceStatus.NOT_WORKING_TIME, title, description)
            }
            ShopServiceStatus.NOT_ACCEPT_ORDERS -> {
                (findCachedView(ru.sysavik.client.network.R.id.layout) as ConstraintLayout).visibility = VISIBLE
                title = context.getString(R.string.shop_not_accept_orders)
                description = context.getString(R.string.some_happened_in_shop)
                onStatusChangedListener(ShopServiceStatus.NOT_ACCEPT_ORDERS, title, description)
            }
            else -> Unit
        }
    }
}
