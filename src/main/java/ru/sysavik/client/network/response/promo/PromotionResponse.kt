/*
 * Gson model for one promotion's details; its more-info list nests MoreInfoItemResponse entries,
 * and every key is mapped by SerializedName.
 */
package ru.sysavik.client.network.response.promo

import com.google.gson.annotations.SerializedName
/**
 * Only total, hideProducts and id carry defaults; every other property is nullable with no
 * default, so each one is passed when the constructor is called from Kotlin.
 */
data class PromotionResponse(
    @SerializedName(value = "legal-info") val legalInfo: String?,
    @SerializedName(value = "text-detail") val textDetail: String?,
    @SerializedName(value = "text-preview") val textPreview: String?,
    @SerializedName(value = "total") val total: Int = 0,
    @SerializedName(value = "date-start") val dateStart: String?,
    @SerializedName(value = "date-end") val dateEnd: String?,
    @SerializedName(value = "hide-products") val hideProducts: Boolean? = false,
    @SerializedName(value = "more-info") val moreInfo: List<MoreInfoItemResponse>?,
    @SerializedName(value = "name") val name: String?,
    @SerializedName(value = "id") val id: Int? = 0,
    @SerializedName(value = "catalog-link") val catalogLink: String?,
    @SerializedName(value = "picture-detail") val pictureDetail: String?,
    @SerializedName(value = "product-category-code") val productCategoryCode: String?
)
