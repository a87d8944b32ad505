/*
 * A LinearSmoothScroller whose vertical snap value of -1, SNAP_TO_START, lines the target item up
 * with the top of the list.
 */
package com.calvizo.chat.presentation

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

class NoScrollLinearLayoutManager(context: Context) : LinearSmoothScroller(context) {

    override fun getVerticalSnapPreference(): Int  = -1
}
