/*
 * Shows or hides a ServiceStatusView's content layout on each assignment of isVisible, mapping
 * true to VISIBLE and false to GONE so the hidden layout takes no space.
 */
package ru.sysavik.client.core_ui.view

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import ru.sysavik.client.network.R

/** Свойство отображения элемента. */
class VisibleProperty(
    initialValue: Boolean,
    private val serviceStatusView: ServiceStatusView,
) : ObservableProperty<Boolean>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        // The id comes from the network module's R, the same one updateContent toggles.
        val contentLayout = serviceStatusView.findCachedView(R.id.layout) as ConstraintLayout
        contentLayout.visibility = if (newValue) View.VISIBLE else View.GONE
    }
}
