/*
 * Logs the code and position of each filter value item that ScrollItemListener reports visible,
 * then passes it to the fragment's view model.
 */
package catalogfilter2

import app.catalog.FilterValueItem
import logging.AppLogger
import com.mikepenz.fastadapter.IItem
import ui.util.ScrollItemListener

internal class FilterValueVisibleListener(private val fragment: FilterValueSelectFragment) :
    ScrollItemListener(0) {

    override fun onItemVisible(item: IItem<*>, position: Int) {
        item as FilterValueItem
        AppLogger.logger.log("Visible FilterValueItem code %s index %s", item.model.code, position)
        fragment.viewModel.trackItemShown(item)
    }
}
