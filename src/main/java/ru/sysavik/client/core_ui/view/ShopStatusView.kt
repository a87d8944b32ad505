/*
 * Shows a banner explaining why a shop is not taking orders, driven by its OrderAcceptanceStatus.
 * Assigning a different state calls applyState, which either hides the banner layout or shows it
 * with a title and description. The title and description are observable properties that copy each
 * new value into their TextViews. Work hours come from setWorkTime and are read only when
 * applyState handles NOT_WORKING_TIME, so they should be set before the state changes.
 */
package ru.sysavik.client.core_ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.properties.Delegates
import ru.sysavik.client.entity.WorkTime
import app.galvenor.shop.OrderAcceptanceStatus as ShopServiceStatus
import ru.sysavik.express.android.R

class ShopStatusView(
    context: Context,
    attributeSet: AttributeSet
): LinearLayout(context, attributeSet) {


    /**
     * Read only by applyState for the NOT_WORKING_TIME message.
     */
    private var workTime: WorkTime? = null

    private var title : String by Delegates.observable("") { _ , _, newValue ->
        titleTextView.text = newValue
    }
    private var description : String by Delegates.observable("") { _ , _, newValue ->
        descriptionTextView.text = newValue
    }

    /**
     * These getters call findViewById on every access, so they only work after init has inflated
     * the layout.
     */
    private val titleTextView
        get() = findViewById<TextView>(R.id.titleTextView)
    private val descriptionTextView
        get() = findViewById<TextView>(R.id.descriptionTextView)
    /**
     * This id comes from a different R class than the other views in this file.
     */
    private val layout
        get() = findViewById<LinearLayout>(ru.sysavik.client.network.R.id.layout)

    /**
     * The property initializers do not fire their observers, so the views keep whatever the
     * inflated layout defines until a state change occurs.
     */
    init {
        inflate(context, R.layout.shop_status_view, this)
    }

    /**
     * The observer only reapplies on an actual change, so assigning the current state does
     * nothing. Before the first different assignment, the banner's visibility is whatever the
     * layout XML sets.
     */
    var state: ShopServiceStatus by Delegates.observable(ShopServiceStatus.WORKS_ON_SCHEDULE) { _, oldValue, newValue ->
        if (newValue != oldValue) {
            applyState(this)
        }
    }

    /**
     * This does not refresh the banner; the new hours only appear on the next state change.
     */
    fun setWorkTime(workTime: WorkTime?) {
        this.workTime = workTime
    }

    companion object {
        private fun applyState(view: ShopStatusView) = when (view.state) {
            ShopServiceStatus.WORKS_ON_SCHEDULE -> {
                view.layout.visibility = View.GONE
            }
            ShopServiceStatus.NOT_WORKING_TIME -> {
                view.layout.visibility = View.VISIBLE
                view.title = view.context.getString(R.string.shop_not_work_now)
                // When workTime is null, null is passed as both the start and end format
                // arguments.
                view.description = view.context.getString(
                    R.string.shop_not_working_hours,
                    view.workTime?.start,
                    view.workTime?.end
                )
            }
            ShopServiceStatus.NOT_ACCEPT_ORDERS -> {
                view.layout.visibility = View.VISIBLE
                view.title = view.context.getString(R.string.shop_no_accept_orders)
                view.description =  view.context.getString(R.string.some_happened_with_shop)
            }
        }
    }
}
