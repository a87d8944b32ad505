/*
 * Supplies the three replacement choices offered for an order, each pairing a title and
 * description from ResourceProvider with a ReplacementType.
 */
package app.orders.replacements

import order.status.ReplacementOption
import order.status.ReplacementType
import repository2.SavedItemsSource
import resources.ResourceProvider
import ru.sysavik.express.android.R

class ReplacementOptionsProvider(
    private val resourceProvider: ResourceProvider
) : SavedItemsSource {
    /**
     * Builds a new list on every call in a fixed order: CALL_TO_CLIENT, SEND_TO_CLIENT, then
     * DELETE_GOODS. The strings are resolved through resourceProvider each time rather than
     * cached.
     */
    override fun getSavedItems(): List<ReplacementOption> {
        return listOf(
            ReplacementOption(
                title = resourceProvider.getString(R.string.orders_replacement_option_call_title),
                description = resourceProvider.getString(R.string.orders_replacement_option_call_description),
                type = ReplacementType.CALL_TO_CLIENT
            ),
            ReplacementOption(
                title = resourceProvider.getString(R.string.orders_replacement_option_suggest_replacements_title),
                description = resourceProvider.getString(R.string.orders_replacement_option_suggest_replacements_description),
                type = ReplacementType.SEND_TO_CLIENT
            ),
            ReplacementOption(
                title = resourceProvider.getString(R.string.orders_replacement_option_remove_from_order_title),
                description = resourceProvider.getString(R.string.orders_replacement_option_remove_from_order_description),
                type = ReplacementType.DELETE_GOODS
            ),
        )
    }
}
