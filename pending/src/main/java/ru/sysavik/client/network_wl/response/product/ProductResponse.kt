/*
 * Describes a full product read by Gson, nesting brand, category, status, labels, offers and
 * filters in their own response types.
 */
package ru.sysavik.client.network_wl.response.product

import com.google.gson.annotations.SerializedName

/**
 * Only filters is declared nullable, so it is the one list callers must check for absence; the
 * other lists are typed non-null.
 */
data class ProductResponse(
    @SerializedName("id") val id: Int,
    @SerializedName("article") val article: String,
    @SerializedName("brand") val brand: ProductBrandResponse,
    @SerializedName("category") val category: ProductCategoryResponse,
    @SerializedName("code") val code: String,
    @SerializedName("labels") val labels: List<ProductLabelResponse>,
    @SerializedName("name") val name: String,
    @SerializedName("offers") val offers: List<ProductOfferResponse>,
    @SerializedName("picture") val picture: String,
    @SerializedName("status") val status: ProductStatusResponse,
    @SerializedName("filters") val filters: List<ProductFilterResponse>?
)
