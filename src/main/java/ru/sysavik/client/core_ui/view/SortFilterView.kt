/*
 * A sort and filter bar with a filter button and a sort button, each forwarding clicks to a
 * replaceable callback. The click handlers are attached once in init and read the callback fields
 * at click time, so listeners set later still take effect. isSortActive sets the sort label and
 * its icon. isFilterActive switches the filter icon, and setFilterButtonVisible shows or hides
 * that button.
 */
package ru.sysavik.client.core_ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.properties.Delegates
import ru.sysavik.express.android.R

class SortFilterView(
    context: Context,
    attributeSet: AttributeSet
): FrameLayout(context, attributeSet) {

    /**
     * This tracks whether the filter button is visible, as set by setFilterButtonVisible, not
     * whether a filter is applied; it starts as true.
     */
    var filterActive = true
        private set

    /**
     * Despite its name, this holds the sort label text. Each assignment resets the left icon to
     * ic_sort, and an empty string leaves the previous label in place.
     */
    var isSortActive : String by Delegates.observable("") { _ , _, newValue ->
        val sortTextView = findViewById<AppCompatTextView>(R.id.sortText)
        sortTextView.setCompoundDrawablesWithIntrinsicBounds(
            R.drawable.ic_sort,
            0,
            0,
            0
        )
        if (newValue.isNotEmpty()) {
            sortTextView.text = newValue
        }
    }

    /**
     * true shows ic_filter_active and false shows ic_filter; the icon is the button's only change.
     */
    var isFilterActive: Boolean by Delegates.observable(false) { _ , _, newValue ->
        val filterButton = findViewById<AppCompatButton>(R.id.filterButton)
        filterButton.setCompoundDrawablesWithIntrinsicBounds(
            if (newValue) R.drawable.ic_filter_active else R.drawable.ic_filter,
            0,
            0,
            0
        )
    }

    /**
     * While null, clicks on the matching button are ignored.
     */
    private var onFilterClick: (() -> Unit)? = null

    private var onSortClick: (() -> Unit)? = null

    /**
     * The layout must be inflated before the findViewById calls below, or they find nothing.
     */
    init {
        View.inflate(context, R.layout.view_sort_filter, this)

        findViewById<AppCompatButton>(R.id.filterButton)
            .setOnClickListener { onFilterClick?.invoke() }

        findViewById<ConstraintLayout>(R.id.sortButton)
            .setOnClickListener { onSortClick?.invoke() }

    }

    fun setOnFilterClickListener(listener: (() -> Unit)?) {
        onFilterClick = listener
    }

    fun setOnSortClickListener(listener: (() -> Unit)?) {
        onSortClick = listener
    }

    fun setFilterButtonVisible(visible: Boolean) {
        filterActive = visible
        val filterButton = findViewById<AppCompatButton>(R.id.filterButton)
        // GONE also removes the button's space from the layout, not just its drawing.
        filterButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

}
