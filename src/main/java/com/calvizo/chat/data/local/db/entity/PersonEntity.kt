package com.calvizo.chat.data.local.db.entity

/**
 * A chat participant (an operator) in the `persons` table: personPreview is the name shown for personId.
 */
data class PersonEntity(
    val personId: String?,
    val personPreview: String?,
)
