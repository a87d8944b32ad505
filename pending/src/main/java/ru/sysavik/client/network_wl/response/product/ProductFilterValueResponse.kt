/*
 * Gson model of one selectable filter value: its code, name, integer value, a document count and
 * whether it is checked.
 */
package ru.sysavik.client.network_wl.response.product

import com.google.gson.annotations.SerializedName

data class ProductFilterValueResponse(
    @SerializedName("code")
    val code: String,
    @SerializedName("docCount")
    val docCount: Int,
    @SerializedName("isChecked")
    val isChecked: Boolean,
    @SerializedName("name")
    val name: String,
    @SerializedName("value")
    val value: Int
)
