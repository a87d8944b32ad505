/*
 * Redraws a SelectView's error state whenever isVisibleError is assigned, even to the same value.
 * It restyles the frame, the error message, the end icon tint and the title colour. Then it hands
 * over to applyHint, so copying the hint into the title happens last.
 */
package ru.sysavik.client.core_ui.view

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import ru.sysavik.express.android.R

class ErrorVisibleProperty(
    initialValue: Boolean,
    private val selectView: SelectView
) : ObservableProperty<Boolean>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        val selectConstraintLayout = selectView.findCachedView(R.id.selectConstraintLayout) as ConstraintLayout
        val titleTextView = selectView.findCachedView(R.id.titleTextView) as TextView
        val errorMessageTextView = selectView.findCachedView(R.id.errorTextView) as TextView

        // isVisibleError already holds newValue here, because afterChange runs after the delegate
        // stores it; true gives the orange-stroked frame.
        selectConstraintLayout.background = if (selectView.isVisibleError)
            ContextCompat.getDrawable(selectView.context, R.drawable.rectangle_corners_14_stroke_orange)
        else
            ContextCompat.getDrawable(selectView.context, R.drawable.rectangle_corners_14_black_5)

        // The message needs both the layout flag visibleError and the new value: with visibleError
        // false and newValue true, the frame turns orange but the message stays GONE.
        errorMessageTextView.visibility = if (selectView.visibleError && newValue) View.VISIBLE else View.GONE
        selectView.updateEndIconColor()

        if (selectView.isVisibleError)
            titleTextView.setTextColor(ContextCompat.getColor(selectView.context, R.color.black_40))
        else
            titleTextView.setTextColor(ContextCompat.getColor(selectView.context, R.color.black_100))
        selectView.applyHint()
    }
}
