/*
 * A smooth scroller that snaps the target item to the list's top; -1 is SNAP_TO_START.
 */
package app.tabs

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

internal class TabScroller(context: Context) : LinearSmoothScroller(context) {

    override fun getVerticalSnapPreference(): Int {
        return -1
    }
}
