/*
 * A header with a title that expands or collapses a text block when tapped. The isExpanded
 * observer swaps the arrow icon and shows or hides the text on every assignment. The init block
 * inflates the layout, forces the collapsed state, wires the header click to toggle and then
 * notify the listener, and fills the title and text from XML attributes.
 */
package ru.sysavik.client.core_ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import kotlin.properties.Delegates
import ru.sysavik.express.android.R

class TitleWithExpandedTextView(context: Context, attributeSet: AttributeSet) :
    FrameLayout(context, attributeSet) {

    private var onToggleListener: (() -> Unit)? = null

    /**
     * The observer reads the property itself; Delegates.observable stores the new value before
     * calling it, so this already sees the new state.
     */
    var isExpanded: Boolean by Delegates.observable(false) { _, _, _ ->
        findViewById<ImageView>(R.id.arrowImageView).setImageDrawable(
            ContextCompat.getDrawable(
                context,
                if (isExpanded) {
                    R.drawable.ic_ar_up
                } else {
                    R.drawable.ic_ar_down
                }
            )
        )
        findViewById<TextView>(R.id.expandedTextTextView).visibility = if (isExpanded) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    init {
        inflate(context, R.layout.view_title_with_expanded_text, this)

        // Assigning the value in init runs the observer, so the arrow and text visibility start in
        // the collapsed state whatever the XML says. This must come after inflate.
        isExpanded = false
        findViewById<ConstraintLayout>(R.id.headerConstraintLayout)
            .setOnClickListener {
                // The state flips before the listener runs, so the listener can read the new
                // isExpanded.
                isExpanded = !isExpanded
                onToggleListener?.invoke()
            }

        val attrs = context.theme.obtainStyledAttributes(
            attributeSet,
            R.styleable.TitleWithExpandedTextView,
            0,
            0
        )
        // A missing attribute gives null, which leaves the layout's own text unchanged.
        attrs.getString(R.styleable.TitleWithExpandedTextView_expandedText)?.let {
            findViewById<TextView>(R.id.expandedTextTextView).text = it
        }
        attrs.getString(R.styleable.TitleWithExpandedTextView_title)?.let {
            findViewById<TextView>(R.id.titleTextView).text = it
        }
        // The TypedArray must be recycled once the values have been read.
        attrs.recycle()

    }

    fun setOnToggleListener(listener: (() -> Unit)?) {
        onToggleListener = listener
    }
}
