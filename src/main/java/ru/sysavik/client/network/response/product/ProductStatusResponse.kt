/*
 * Gson model telling whether a product can be bought, plus text describing its status.
 */
package ru.sysavik.client.network.response.product

import com.google.gson.annotations.SerializedName
data class ProductStatusResponse(
    @SerializedName("canBuy")
    val canBuy: Boolean,
    @SerializedName("statusText")
    val statusText: String
)
