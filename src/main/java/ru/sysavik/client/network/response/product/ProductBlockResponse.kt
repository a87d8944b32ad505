/*
 * Gson model for a named group of product properties. Each block holds a list of value entries.
 * Both the block and each entry carry an optional sort key.
 */
package ru.sysavik.client.network.response.product

import com.google.gson.annotations.SerializedName

data class ProductBlockResponse(
    @SerializedName("name")
    val name: String?,

    @SerializedName("code")
    val code: String?,

    @SerializedName("values")
    val values: List<ProductValueResponse>,

    @SerializedName("sort")
    val sort: Int?
) {
    /**
     * One entry in a block: a name and a value, a non-null propertyCode, and an optional unit and
     * sort key.
     */
    data class ProductValueResponse(
        @SerializedName("name")
        val name: String,

        @SerializedName("value")
        val value: String,

        @SerializedName("propertyCode")
        val propertyCode: String,

        @SerializedName("unit")
        val unit: String?,

        @SerializedName("sort")
        val sort: Int?
    )
}
