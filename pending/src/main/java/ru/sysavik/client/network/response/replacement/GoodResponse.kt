package ru.sysavik.client.network.response.replacement

import ka.b_2

/**
 * Only weight and replacements are nullable, so a missing key for any other field cannot be
 * represented by this class.
 */
data class GoodResponse(
    @b_2("id") var id: String,
    @b_2("good_id") var goodId: Long,
    @b_2("replacement_approved") var replacementApproved: Boolean,
    @b_2("good_article") var goodArticle: String,
    @b_2("name") var name: String,
    @b_2("picture") var picture: String,
    @b_2("amount") var amount: AmountResponse,
    @b_2("weight") var weight: Int?,
    @b_2("unit") var unit: String,
    @b_2("state") var state: String,
    @b_2("replacements") var replacements: List<ReplacementsResponse>?,
    @b_2("price") var price: Double,
    @b_2("short_name") var shortName: String,
)
