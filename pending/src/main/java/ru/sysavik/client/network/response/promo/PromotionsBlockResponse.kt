package ru.sysavik.client.network.response.promo

import ka.b_2

/**
 * list is declared non-null, unlike name, which may be null.
 */
data class PromotionsBlockResponse(
    @b_2(value = "name")
    val name: String?,
    @b_2(value = "list")
    val list: List<Promotions>
)
