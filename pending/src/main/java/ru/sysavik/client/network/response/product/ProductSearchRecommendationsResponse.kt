package ru.sysavik.client.network.response.product

import ka.b_2

/**
 * The recommendations list is non-null here, so a reply that carries no "recommendations" list
 * breaks that guarantee.
 */
data class ProductSearchRecommendationsResponse(
    @b_2("recommendations")
    val recommendations: List<String>
)
