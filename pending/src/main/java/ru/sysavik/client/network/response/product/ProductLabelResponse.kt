package ru.sysavik.client.network.response.product

import json.Json

/**
 * Only the title key is read from the label payload.
 */
data class ProductLabelResponse(
    @field:Json("title")
    val title: String
)
