/*
 * Keeps a SelectView's error text in step with a string resource id: each assignment looks up the
 * resource and puts it into the cached error TextView.
 */
package ru.sysavik.client.core_ui.view

import android.widget.TextView
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import ru.sysavik.express.android.R

class ErrorResProperty(
    initialValue: Int,
    private val selectView: SelectView,
) : ObservableProperty<Int>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
        with(selectView) {
            findCachedView(R.id.errorTextView) as TextView
        }.text = selectView.context.getString(newValue)
    }
}
