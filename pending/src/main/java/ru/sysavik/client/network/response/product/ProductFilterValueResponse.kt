package ru.sysavik.client.network.response.product

import json.Json

/**
 * Each field maps to the JSON key named in its annotation; all five are non-null, so every key
 * must be present.
 */
data class ProductFilterValueResponse(
    @field:Json("name")
    val name: String,
    @field:Json("value")
    val value: String,
    @field:Json("code")
    val code: String,
    @field:Json("isChecked")
    val isChecked: Boolean,
    @field:Json("docCount")
    val docCount: Int
)
