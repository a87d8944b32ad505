/*
 * Asks the interactor for a match with searchMessagesTop and publishes it the same way
 * onSearchClick does.
 */
package com.calvizo.chat.presentation

import android.app.Application
import ru.sysavik.express.android.R

internal suspend fun ChatViewModel.onSearchTopClick() {
    val result = searchInteractor.searchMessagesTop()
    // A null result leaves the counter text and result untouched but still marks matches present
    // and next enabled.
    if (result == null) {
        hasMatches.value = true
        hasPrevious.value = false
        hasNext.value = true
    } else {
        highlightedIndex = result.messageId ?: highlightedIndex
        coincidenceText.value =
            getApplication<Application>().resources.getString(
                R.string.com_calvizo_chat_coincidence,
                result.count,
                result.position
            )
        // Previous stays disabled while hasMore is true.
        hasPrevious.value = !result.hasMore
        hasNext.value = true
        hasMatches.value = true
        searchResult.value = result
    }
}
