/*
 * Stores the query, runs the message search and publishes the outcome to the view model's
 * observable search state: the counter text, the previous, next and match flags, and the search
 * result. A null result shows the not-found text and clears all three flags.
 */
package com.calvizo.chat.presentation

import android.app.Application
import ru.sysavik.express.android.R

internal suspend fun ChatViewModel.onSearchClick(query: String) {
    setSearchQuery(query)
    val result = searchInteractor.searchMessages(query)
    if (result == null) {
        coincidenceText.value = getApplication<Application>().resources.getString(
            R.string.com_calvizo_chat_coincidence_not_found
        )
        hasMatches.value = false
        hasPrevious.value = false
        hasNext.value = false
        // re-emit the current result so observers refresh
        searchResult.value = searchResult.value
    } else {
        // A result without a message id keeps the current highlighted index.
        highlightedIndex = result.messageId ?: highlightedIndex
        coincidenceText.value =
            getApplication<Application>().resources.getString(
                R.string.com_calvizo_chat_coincidence,
                result.count,
                result.position
            )
        hasPrevious.value = result.position != 1
        // Next is offered whenever the count isn't 1; position is not checked, so count 3 at
        // position 3 still gives true.
        hasNext.value = result.count != 1
        hasMatches.value = true
        searchResult.value = result
    }
}
