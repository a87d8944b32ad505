/*
 * Holds whether a product can be bought, plus its status text, read by Gson.
 */
package ru.sysavik.client.network_wl.response.product

import com.google.gson.annotations.SerializedName

data class ProductStatusResponse(
    @SerializedName("canBuy") val canBuy: Boolean,
    @SerializedName("statusText") val statusText: String
)
