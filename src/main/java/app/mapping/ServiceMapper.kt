/*
 * Maps a SealedMarker to an AuthFragment and nests a listener contract for clear, dismiss, query
 * change, selection and retry actions.
 */
package app.mapping

import app.auth.ui.AuthFragment
import app.checkout.SealedMarker

interface ServiceMapper {

    fun map(tab: SealedMarker): AuthFragment

    interface ServiceActions {

        fun onClear()

        fun onDismiss()

        fun onQueryChanged(query: String)

        fun onSelected(selected: String)

        fun onRetry()
    }
}
