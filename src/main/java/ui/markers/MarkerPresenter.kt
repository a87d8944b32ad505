/*
 * Shows up to two promo markers in four corner text views, each inside a material card, and
 * switches to a diagonal layout when a marker does not fit. showMarkers stores the first two
 * markers in currentMarkers and places each one in the corner its position names. layoutMarker
 * colours and measures the view, hides it when too little width remains, and records the marker
 * with currentMarkers. Once every marker is placed and one is hidden, the markers are rebound to
 * the bottom-left and top-right views and the other two cards are hidden.
 */
package ui.markers

import android.graphics.Color
import android.view.View
import android.widget.TextView
import app.loyalty.MarkerPosition
import com.google.android.material.card.MaterialCardView
import ru.sysavik.client.entity.promo.Marker
import ru.sysavik.client.promo_impl.ui.view.markers.CurrentMarkers
import ui.util.dpToPx

class MarkerPresenter {

    /**
     * The bottom-left and top-right views captured on the first placement; these are the targets
     * when markers are rebound diagonally.
     */
    data class DiagonalViews(
        var bottomLeftView: TextView? = null,
        var topRightView: TextView? = null,
    )

    /**
     * The top-left and bottom-right views captured together with DiagonalViews; their cards are
     * hidden during the rebind.
     */
    data class DiagonalOppositeViews(
        var topLeftView: TextView? = null,
        var bottomRightView: TextView? = null,
    )

    private var diagonalViews = DiagonalViews()

    private var oppositeViews = DiagonalOppositeViews()

    var currentMarkers: CurrentMarkers = CurrentMarkers(null, null)
        private set

    /**
     * The parent width from the latest showMarkers call, which layoutMarker compares against the
     * measured text width.
     */
    private var width: Int = 0

    fun showMarkers(
        markers: List<Marker>?,
        topLeftView: TextView,
        topRightView: TextView,
        bottomLeftView: TextView,
        bottomRightView: TextView,
        parentWidth: Int,
    ) {
        // Markers are written into the existing currentMarkers, so a slot filled by an earlier
        // call keeps its marker until reset() replaces the object.
        width = parentWidth
        if (markers != null) {
            markers.forEachIndexed { index, marker ->

                if (index > 1) return@forEachIndexed

                // Only indices 0 and 1 are stored; every later marker is skipped.
                when (index) {
                    0 -> currentMarkers.firstMarker = marker
                    1 -> currentMarkers.secondMarker = marker
                    else -> return@forEachIndexed
                }
            }
            // The first and second slots are placed in that order, and placeMarkers ignores a null
            // slot.
            if (currentMarkers.hasMarkers()) {
                placeMarkers(
                    marker = currentMarkers.firstMarker,
                    topLeftView = topLeftView,
                    topRightView = topRightView,
                    bottomLeftView = bottomLeftView,
                    bottomRightView = bottomRightView,
                )
                placeMarkers(
                    marker = currentMarkers.secondMarker,
                    topLeftView = topLeftView,
                    topRightView = topRightView,
                    bottomLeftView = bottomLeftView,
                    bottomRightView = bottomRightView,
                )
            }
        }
    }

    private fun placeMarkers(
        marker: Marker?,
        topLeftView: TextView,
        topRightView: TextView,
        bottomLeftView: TextView,
        bottomRightView: TextView,
    ) {
        if (marker != null) {
            // Views are captured only while none are remembered, that is, on the first placement
            // after construction, reset() or a rebind.
            if (diagonalViews.bottomLeftView == null) {
                diagonalViews.bottomLeftView = bottomLeftView
                diagonalViews.topRightView = topRightView

                oppositeViews.topLeftView = topLeftView
                oppositeViews.bottomRightView = bottomRightView
            }
            // A position outside the four corners leaves every view untouched.
            when (marker.position) {
                MarkerPosition.TOP_LEFT -> layoutMarker(topLeftView, marker)
                MarkerPosition.TOP_RIGHT -> layoutMarker(topRightView, marker)
                MarkerPosition.BOTTOM_LEFT -> layoutMarker(bottomLeftView, marker)
                MarkerPosition.BOTTOM_RIGHT -> layoutMarker(bottomRightView, marker)
                else -> return
            }
        }
    }

    private fun layoutMarker(textView: TextView, marker: Marker) {
        // The text view's parent must be a MaterialCardView; otherwise this cast throws
        // ClassCastException.
        val cardParent = textView.parent as MaterialCardView
        cardParent.visibility = View.VISIBLE
        textView.visibility = View.VISIBLE
        textView.text = marker.text
        // If parsing fails for any reason, including a null or malformed string, a fixed default
        // colour is used.
        try {
            textView.setBackgroundColor(Color.parseColor(marker.backgroundColor))
        } catch (e: Exception) {
            textView.setBackgroundColor(Color.parseColor("#2A2A2A"))
        }

        try {
            textView.setTextColor(Color.parseColor(marker.textColor))
        } catch (e: Exception) {
            textView.setTextColor(Color.parseColor("#FFFFFF"))
        }
        // UNSPECIFIED lets the text take its natural width, so measuredWidth is the full width it
        // needs.
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

        // For example, with width 300 px and defaultOffset 36 px, a text measuring 280 px leaves
        // 20, which is below 36, so it is hidden. A text measuring 200 px leaves 100 and stays
        // visible.
        if (width - textView.measuredWidth < defaultOffset) {
            textView.visibility = View.GONE
            val parent = textView.parent as MaterialCardView
            parent.visibility = View.GONE
            currentMarkers.markHidden(marker)
        } else {
            textView.visibility = View.VISIBLE
            val parent = textView.parent as MaterialCardView
            parent.visibility = View.VISIBLE
        }

        // A hidden marker is still recorded as placed, so the check below counts it.
        currentMarkers.markPlaced(marker)

        // The rebind runs only when currentMarkers reports every marker placed and at least one
        // hidden.
        if (currentMarkers.isAllPlaced() && currentMarkers.hasHidden() && currentMarkers.isAllPlaced()) {

            val diagonal = diagonalViews
            currentMarkers.firstMarker?.let { marker ->
                diagonal.bottomLeftView?.let {
                    bindMarker(it, marker)
                }
            }

            currentMarkers.secondMarker?.let { marker ->
                diagonal.topRightView?.let {
                    bindMarker(it, marker)
                }
            }

            // The parent is checked for null before the cast, unlike in layoutMarker and
            // bindMarker.
            oppositeViews.topLeftView?.let {
                it.parent
                    ?.let { textViewParent ->
                        (textViewParent as MaterialCardView).visibility = View.GONE
                    }
            }

            oppositeViews.bottomRightView?.let {
                it.parent
                    ?.let { textViewParent ->
                        (textViewParent as MaterialCardView).visibility = View.GONE
                    }
            }

            // Clearing the remembered views lets the next placement capture fresh ones.
            diagonalViews.bottomLeftView = null
            diagonalViews.topRightView = null

            oppositeViews.topLeftView = null
            oppositeViews.bottomRightView = null
        }
    }

    /**
     * Unlike layoutMarker, this sends empty colour strings straight to the defaults, catches only
     * IllegalArgumentException, and does no measuring or width check.
     */
    private fun bindMarker(textView: TextView, marker: Marker) {
        val textViewParent = textView.parent as MaterialCardView
        textViewParent.visibility = View.VISIBLE
        textView.visibility = View.VISIBLE
        textView.text = marker.text
        if (marker.backgroundColor.isNotEmpty()) {
            try {
                textView.setBackgroundColor(Color.parseColor(marker.backgroundColor))
            } catch (e: IllegalArgumentException) {
                textView.setBackgroundColor(Color.parseColor("#2A2A2A"))
            }
        } else {
            textView.setBackgroundColor(Color.parseColor("#2A2A2A"))
        }
        if (marker.textColor.isNotEmpty()) {
            try {
                textView.setTextColor(Color.parseColor(marker.textColor))
            } catch (e: IllegalArgumentException) {
                textView.setTextColor(Color.parseColor("#FFFFFF"))
            }
        } else {
            textView.setTextColor(Color.parseColor("#FFFFFF"))
        }
    }

    /**
     * Clears the old currentMarkers before replacing it and drops the remembered views, so the
     * next showMarkers call starts from empty slots.
     */
    fun reset() {
        currentMarkers.clear()
        currentMarkers = CurrentMarkers(null, null)
        diagonalViews = DiagonalViews()
        oppositeViews = DiagonalOppositeViews()
    }

    companion object {
        /**
         * The minimum horizontal room in pixels, converted from 12 dp by dpToPx on first use.
         */
        private val defaultOffset: Float by lazy { dpToPx(12f) }
    }
}
