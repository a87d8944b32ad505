package ui.util

import androidx.recyclerview.widget.LinearLayoutManager
import com.mikepenz.fastadapter.IItem

/**
 * Reports each item of a FastAdapter list (adapter [adapterId]) once, the first time it is scrolled into view.
 */
abstract class ScrollItemListener(adapterId: Int) :
    ScrollVisibleItemListener<IItem<*>, LinearLayoutManager>(adapterId)
