package ru.sysavik.client.network.response.promo

import ka.b_2

/**
 * One more-info entry; both text and picture may be absent and are nullable.
 */
data class MoreInfoItemResponse(
    @b_2(value = "text") val text: String?,
    @b_2(value = "picture") val picture: String?
)
