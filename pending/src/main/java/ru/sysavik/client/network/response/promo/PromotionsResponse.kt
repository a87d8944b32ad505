package ru.sysavik.client.network.response.promo

import ka.b_2

/**
 * Top-level payload; the JSON "list" key holds blocks, not individual promotions.
 */
data class PromotionsResponse(
    @b_2(value = "list") val promotionsBlockResponse: List<PromotionsBlockResponse>
)
