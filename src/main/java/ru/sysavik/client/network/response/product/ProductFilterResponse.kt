/*
 * Gson model of one product filter: a code, type and rule code, and an optional list of values. It
 * also holds nullable min/max and from/to integers, optional fromCode/toCode strings, a checked
 * flag, help text and a sort key.
 */
package ru.sysavik.client.network.response.product

import com.google.gson.annotations.SerializedName

/**
 * The values list and all four integer bounds are nullable, so readers must handle each being
 * absent.
 */
data class ProductFilterResponse(
    @SerializedName("name")
    val name: String?,

    @SerializedName("code")
    val code: String,

    @SerializedName("type")
    val type: String,

    @SerializedName("values")
    val values: List<ProductFilterValueResponse>?,

    @SerializedName("ruleCode")
    val ruleCode: String,

    @SerializedName("minValue")
    val minValue: Int?,

    @SerializedName("maxValue")
    val maxValue: Int?,

    @SerializedName("fromValue")
    val fromValue: Int?,

    @SerializedName("toValue")
    val toValue: Int?,

    @SerializedName("fromCode")
    val fromCode: String?,

    @SerializedName("toCode")
    val toCode: String?,

    @SerializedName("isChecked")
    val isChecked: Boolean,

    @SerializedName("help")
    val help: String?,

    @SerializedName("sort")
    val sort: Int?, // may be null
)
