package com.calvizo.chat.domain.entity.file

/** Kind of file a chat message carries. */
enum class TypeFile {
    FILE,
    GIF,
    IMAGE
}
