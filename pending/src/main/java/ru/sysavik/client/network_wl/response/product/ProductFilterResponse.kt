/*
 * Gson model of one product filter: its code, name, type and rule code, an optional numeric range
 * from min, max, from and to values, and its selectable values.
 */
package ru.sysavik.client.network_wl.response.product

import com.google.gson.annotations.SerializedName

/**
 * The range fields and their codes are nullable, so a filter without a range can leave them out.
 */
data class ProductFilterResponse(
    @SerializedName("code")
    val code: String,
    @SerializedName("fromCode")
    val fromCode: String?,
    @SerializedName("fromValue")
    val fromValue: Int?,
    @SerializedName("maxValue")
    val maxValue: Int?,
    @SerializedName("minValue")
    val minValue: Int?,
    @SerializedName("name")
    val name: String,
    @SerializedName("ruleCode")
    val ruleCode: String,
    @SerializedName("toCode")
    val toCode: String?,
    @SerializedName("toValue")
    val toValue: Int?,
    @SerializedName("type")
    val type: String,
    @SerializedName("values")
    val values: List<ProductFilterValueResponse>
)
