/*
 * A card view with sort and filter icons that passes icon taps to callbacks and redraws the icons
 * through observable delegates. Every view lookup goes through findCachedViewById, from init, from
 * applyCompactState and from each delegate's afterChange. Compact mode makes the card square and
 * hides the filter icon, while expanded mode makes it twice as wide as it is tall. A delegate's
 * afterChange runs only on assignment, so the icons and visibility at start come from the layout.
 */
package ru.sysavik.client.core_ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.isVisible
import com.google.android.material.card.MaterialCardView
import java.util.HashMap
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import ru.sysavik.client.core_ui.dp
import ru.sysavik.express.android.R

class SortFilterViewOld @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs) {

    /**
     * Created on first lookup, and maps a view id to its view.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Null until set, and a tap with no callback does nothing.
     */
    private var onFilterClick: (() -> Unit)? = null

    private var onSortClick: (() -> Unit)? = null

    var isExpanded: Boolean = false

    /**
     * Assigning these properties runs the matching afterChange, which updates the icon at once.
     */
    private var isFilterActive: Boolean by FilterActiveProperty(false)
    private var isSortActive: Boolean by SortActiveProperty(false)
    private var isFilterVisible: Boolean by FilterVisibleProperty(false)

    /**
     * Starts true, so calling applyCompactState(true) on a new view falls to the else branch and
     * changes nothing.
     */
    private var isCompact: Boolean = true

    init {
        // Must run first so the ids looked up below exist in this view.
        inflate(context, R.layout.view_sort_filter_old, this)

        (findCachedViewById(R.id.filterImageView) as ImageView).setOnClickListener {
            // The field is read at tap time, so a callback set after construction still works.
            onFilterClick?.invoke()
        }

        (findCachedViewById(R.id.sortImageView) as ImageView).setOnClickListener {
            onSortClick?.invoke()
        }
    }

    // Switches between the square card without the filter icon and the double-width card with it
    fun applyCompactState(isCompact: Boolean) {
        // Only a real change of state acts, so repeated calls with the same value never keep
        // resizing the card.
        when {
            this.isCompact.not() && isCompact -> {
                isFilterVisible = isCompact.not()
                this.isCompact = isCompact
                // Compact: the filter icon is hidden and the width is set to the height; a card
                // 40px tall becomes 40x40.
                val cardView = findCachedViewById(R.id.sortFilterCard) as MaterialCardView
                val params = cardView.layoutParams as ViewGroup.LayoutParams
                params.width = params.height
                // The params are assigned again so the new width is laid out.
                cardView.layoutParams = params
                val cardImageView = findCachedViewById(R.id.sortImageView) as ImageView
                cardImageView.setPadding(
                    compactPaddingStart,
                    0,
                    compactPaddingEnd,
                    0
                )
            }
            // Expanded: the filter icon is shown and the width doubles; 40px tall gives 80px wide.
            isCompact.not() && this.isCompact -> {
                isFilterVisible = isCompact.not()
                this.isCompact = isCompact
                val cardView = findCachedViewById(R.id.sortFilterCard) as MaterialCardView
                val params = cardView.layoutParams as ViewGroup.LayoutParams
                params.width = params.height * 2
                cardView.layoutParams = params
                val cardImageView = findCachedViewById(R.id.sortImageView) as ImageView
                cardImageView.setPadding(
                    expandedPaddingStart,
                    0,
                    expandedPaddingEnd,
                    0
                )
            }
            else -> Unit
        }
    }

    /**
     * Replaces any earlier callback, so each icon keeps only one.
     */
    fun setOnFilterClick(lister: () -> Unit) {
        onFilterClick = lister
    }

    fun setOnSortClick(lister: () -> Unit) {
        onSortClick = lister
    }

    /**
     * Each lookup returns the cached view or calls findViewById and stores the result. A stored
     * null reads back as null, so that id is looked up again on the next call.
     */
    fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * The assignment runs FilterActiveProperty.afterChange, which swaps the drawable.
     */
    fun setFilterActiveState(isActive: Boolean) {
        isFilterActive = isActive
    }

    fun setSortActiveState(isActive: Boolean) {
        isSortActive = isActive
    }

    /**
     * This class is inner so afterChange can reach findCachedViewById. It runs after every
     * assignment, even when the value is unchanged.
     */
    private inner class FilterActiveProperty(initialValue: Boolean) :
        ObservableProperty<Boolean>(initialValue) {

        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            (findCachedViewById(R.id.filterImageView) as ImageView).setImageResource(
                if (newValue) {
                    R.drawable.ic_filter_old_active
                } else {
                    R.drawable.ic_filter_old
                }
            )
        }
    }

    /**
     * Same scheme as the filter delegate, but for the sort icon's drawables.
     */
    private inner class SortActiveProperty(initialValue: Boolean) :
        ObservableProperty<Boolean>(initialValue) {

        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            (findCachedViewById(R.id.sortImageView) as ImageView).setImageResource(
                if (newValue) {
                    R.drawable.ic_sort_active
                } else {
                    R.drawable.ic_sort_old
                }
            )
        }
    }

    private inner class FilterVisibleProperty(initialValue: Boolean) :
        ObservableProperty<Boolean>(initialValue) {

        /**
         * isVisible=false sets GONE, so the hidden icon takes up no space.
         */
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            (findCachedViewById(R.id.filterImageView) as ImageView).isVisible = newValue
        }
    }

    /**
     * These are computed once when the companion is first initialised and shared by all instances.
     * Expanded padding uses start 12 and end 14, compact padding start 14 and end 16.
     */
    companion object {
        private var expandedPaddingStart: Int = 12.dp
        private var compactPaddingStart: Int =14.dp
        private var compactPaddingEnd: Int = 16.dp
        private var expandedPaddingEnd: Int = 14.dp
    }
}
