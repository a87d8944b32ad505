/*
 * Shows a pickup warning block with a title and description chosen from the shop's work state.
 * Assigning state runs applyState. applyState fills title and description through their own
 * delegates into the two text views and shows the block, or hides it for WORK_AS_NEEDED. workTime
 * is read only when state changes, so it must be set before state for the not-working-hours text
 * to contain the hours.
 */
package ru.sysavik.client.core_ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import kotlinx.android.synthetic.main.pickup_status_view.view.*
import app.model.ShopWorkState
import ru.sysavik.client.entity.WorkTime
import ru.sysavik.express.android.R

class PickupStatusView : LinearLayout {

    /**
     * ObservableProperty calls afterChange on every assignment, even with an equal value, so
     * hideErrorLayout hides the block each time it is called.
     */
    private val _isVisible = PickupVisibilityDelegate()

    private var isVisible by _isVisible

    private val _title = object : ObservableProperty<String>("") {
        override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
            titleErrorTextView.text = newValue
        }
    }

    var title by _title

    private val _description = object : ObservableProperty<String>("") {
        override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
            titleDescriptionTextView.text = newValue
        }
    }

    var description by _description

    var workTime: WorkTime? = null

    private val _state = PickupStateDelegate()

    var state by _state

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(context, R.layout.pickup_status_view, this)
    }

    /**
     * Starts at WORK_AS_NEEDED without firing, so the block keeps the layout's initial visibility
     * until state is first set.
     */
    private inner class PickupStateDelegate : ObservableProperty<ShopWorkState>(ShopWorkState.WORK_AS_NEEDED) {
        override fun afterChange(property: KProperty<*>, oldValue: ShopWorkState, newValue: ShopWorkState) {
            applyState()
        }
    }

    private inner class PickupVisibilityDelegate : ObservableProperty<Boolean>(false) {
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            errorPickUpLayout.visibility = if (newValue) VISIBLE else GONE
        }
    }

    fun hideErrorLayout() {
        isVisible = false
    }

    private fun applyState() {
        when (state) {
            ShopWorkState.UNAVAILABLE -> {
                errorPickUpLayout.visibility = VISIBLE
                title = context.getString(R.string.pick_up_unavailable)
                description = context.getString(R.string.pick_up_unavailable_description)
            }

            ShopWorkState.NOT_WORKING_TIME -> {
                errorPickUpLayout.visibility = VISIBLE
                title = context.getString(R.string.shop_not_work_now)
                // start and end are passed as the string's two format arguments; a null workTime
                // passes null for both.
                description = context.getString(
                    R.string.shop_not_working_hours,
                    workTime?.start,
                    workTime?.end
                )
            }

            ShopWorkState.ON_PAUSE -> {
                errorPickUpLayout.visibility = VISIBLE
                title = context.getString(R.string.pick_up_on_pause)
                description = context.getString(R.string.pick_up_on_pause_description)
            }

            // Any other state leaves the block and both texts as they were.
            ShopWorkState.WORK_AS_NEEDED -> hideErrorLayout()
            else -> {
                // do nothing
            }
        }
    }
}
