/*
 * Renders a ReplacementProductButton's status as text, choosing between a return label and a
 * surcharge label for each assigned PriceDifference.Status.
 */
package ru.sysavik.client.core_ui.view

import android.widget.TextView
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import app.checkout.PriceDifference
import ru.sysavik.express.android.R

/** Свойство отображения статуса состояния элемента. */
class StatusTextProperty(
    initialValue: PriceDifference.Status,
    private val button: ReplacementProductButton
) : ObservableProperty<PriceDifference.Status>(initialValue) {

    /**
     * The when lists both statuses without an else. The initial RETURN is not drawn, so the status
     * TextView keeps its attribute or layout text until the first assignment.
     */
    override fun afterChange(property: KProperty<*>, oldValue: PriceDifference.Status, newValue: PriceDifference.Status) {
        (button.findCachedView(R.id.statusTextView) as TextView).text = button.context.getString(
            when(newValue) {
                PriceDifference.Status.RETURN -> R.string.products_replacement_button_return
                PriceDifference.Status.SURCHARGE -> R.string.products_replacement_button_surcharge
            }
        )
    }
}
