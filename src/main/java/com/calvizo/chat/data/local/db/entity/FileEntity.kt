/*
 * Holds a file's uuid together with an optional file name.
 */
package com.calvizo.chat.data.local.db.entity

data class FileEntity(
    val uuid: String,
    val fileName: String?,
)
