/*
 * Vertical view with a header and a body, where a click on the header toggles an expanded flag.
 * The flag's observable delegate swaps the arrow icon and shows or hides the body text. The title
 * and body strings come from styled attributes when the view is built.
 */
package ru.sysavik.client.core_ui_wl.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import ru.sysavik.client.core_ui_wl.Styleable
import ru.sysavik.express.android.R

public class TitleWithExpandedTextView(
    context: Context,
    attrs: AttributeSet
): LinearLayout(context, attrs) {

    private inner class ExpandedDelegate(initialValue: Boolean): ObservableProperty<Boolean>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            // Reads the property rather than newValue; both hold the new state by the time
            // afterChange runs.
            val drawable = if (isExpanded) R.drawable.ic_filled_24_arrow_up else R.drawable.ic_filled_24_arrow_down
            findViewById<ImageView>(R.id.arrowImageView)
                .setImageDrawable(ContextCompat.getDrawable(context, drawable))

            findViewById<TextView>(R.id.expandedTextTextView).visibility =
                if (isExpanded) View.VISIBLE else View.GONE
        }
    }

    private val expandedDelegate = ExpandedDelegate(false)
    private var isExpanded by expandedDelegate

    init {
        inflate(getContext(), R.layout.view_title_with_expanded_text, this)

        // ObservableProperty calls afterChange even when the value is unchanged, so this applies
        // the collapsed look (down arrow, body GONE) right after inflation.
        isExpanded = false

        findViewById<ConstraintLayout>(R.id.headerConstraintLayout).setOnClickListener {
            isExpanded = !isExpanded
        }

        orientation = VERTICAL

        val attributes = context.theme.obtainStyledAttributes(attrs, Styleable.TitleWithExpandedTextView, 0, 0)

        // Null strings are skipped, so unset attributes keep whatever text the inflated layout
        // defines.
        attributes.getString(1)
            ?.also { findViewById<TextView>(R.id.titleTextView).text = it }
        attributes.getString(0)
            ?.also { findViewById<TextView>(R.id.expandedTextTextView).text = it }

        attributes.recycle()
    }
}
