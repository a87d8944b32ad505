package ru.sysavik.client.network.response.promo

import ka.b_2

/**
 * Wire keys are hyphenated, so each property is mapped to its JSON name through b_2; renaming a
 * property leaves the key unchanged.
 */
data class MarkerResponse(
    @b_2(value = "type") val type: String?,
    @b_2(value = "position") val position: String?,
    @b_2(value = "text") val text: String?,
    @b_2(value = "text-color") val textColor: String?,
    @b_2(value = "background-color") val backgroundColor: String?
)
