/*
 * Declares one synchronous getter that answers ReplacementOption values.
 */
package repository2

import order.status.ReplacementOption

interface SavedItemsSource {
    fun getSavedItems(): List<ReplacementOption>
}
