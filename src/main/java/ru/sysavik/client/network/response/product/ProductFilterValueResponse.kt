/*
 * Holds one selectable value of a product filter, as Gson reads it from JSON, with its checked
 * state and its document count.
 */
package ru.sysavik.client.network.response.product

import com.google.gson.annotations.SerializedName
data class ProductFilterValueResponse(
    @field:SerializedName("name")
    val name: String,
    @field:SerializedName("value")
    val value: String,
    @field:SerializedName("code")
    val code: String,
    @field:SerializedName("isChecked")
    val isChecked: Boolean,
    @field:SerializedName("docCount")
    val docCount: Int
)
