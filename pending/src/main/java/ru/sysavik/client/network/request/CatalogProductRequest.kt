package ru.sysavik.client.network.request

import serialization.JsonName

/**
 * The JSON key is "shopID", with "ID" upper case, while the Kotlin property is shopId.
 */
data class CatalogProductRequest(
    @field:JsonName(
        "shopID"
    ) val shopId: String,
    @field:JsonName(
        "receivingType"
    ) val receivingType: String
)
