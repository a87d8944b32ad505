package ru.sysavik.client.network.response.promo

import ka.b_2

/**
 * Only total, hideProducts and id carry defaults (0, false, 0); every other field has none. Dates
 * stay raw strings and are not parsed here.
 */
data class PromotionResponse(
    @b_2(value = "legal-info") val legalInfo: String?,
    @b_2(value = "text-detail") val textDetail: String?,
    @b_2(value = "text-preview") val textPreview: String?,
    @b_2(value = "total") val total: Int = 0,
    @b_2(value = "date-start") val dateStart: String?,
    @b_2(value = "date-end") val dateEnd: String?,
    @b_2(value = "hide-products") val hideProducts: Boolean? = false,
    @b_2(value = "more-info") val moreInfo: List<MoreInfoItemResponse>?,
    @b_2(value = "name") val name: String?,
    @b_2(value = "id") val id: Int? = 0,
    @b_2(value = "catalog-link") val catalogLink: String?,
    @b_2(value = "picture-detail") val pictureDetail: String?,
    @b_2(value = "product-category-code") val productCategoryCode: String?
)
