/*
 * Downloads a document through fileInteractor into the context's files directory, then reports to
 * openDocument.l: the callback's value paired with true after the configured delay, or null paired
 * with false on error.
 */
package com.calvizo.chat.presentation

import kotlinx.coroutines.delay
import settings.ChatAttributes

internal suspend fun ChatViewModel.downloadOrOpenDocument(
    documentUrl: String,
    documentName: String,
    documentType: String
) {
    fileInteractor.downloadDocument(
        documentUrl = documentUrl,
        documentName = documentName,
        documentType = documentType,
        filesDir = this.context.filesDir,
        callback = {
            delay(ChatAttributes.getInstance().delayBeforeOpeningDocument)
            openDocument.l(it to true)
        },
        errorCallback = {
            openDocument.l(null to false)
        }
    )
}
