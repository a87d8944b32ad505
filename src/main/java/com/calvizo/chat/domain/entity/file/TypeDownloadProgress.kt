package com.calvizo.chat.domain.entity.file

/** How far a chat attachment has been downloaded to the device. */
enum class TypeDownloadProgress {
    NOT_DOWNLOADED
}
