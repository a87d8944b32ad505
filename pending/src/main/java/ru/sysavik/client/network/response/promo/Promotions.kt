package ru.sysavik.client.network.response.promo

import ka.b_2

/**
 * One promotion card; dates are kept as unparsed strings, and sort is nullable, so any ordering by
 * it must handle null.
 */
data class Promotions(
    @b_2(value = "image") val image: String?,
    @b_2(value = "date-start") val dateStart: String?,
    @b_2(value = "date-end") val dateEnd: String?,
    @b_2(value = "markers") val markers: List<MarkerResponse>?,
    @b_2(value = "title-color") val titleColor: String?,
    @b_2(value = "image-big") val imageBig: String?,
    @b_2(value = "image-wide") val imageWide: String?,
    @b_2(value = "description") val description: String?,
    @b_2(value = "id") val id: Int?,
    @b_2(value = "sort") val sort: Int?,
    @b_2(value = "title") val title: String?
)
