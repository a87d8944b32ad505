package ru.sysavik.client.network.response.replacement

import ka.b_2

/**
 * Fields are mutable vars, unlike the other responses. Each property binds to the JSON key given
 * in its b_2 annotation, and only picture and weight may be absent or null.
 */
data class ReplacementsResponse(
    @b_2("id")
    var id: String,
    @b_2("good_id")
    var goodId: Long,
    @b_2("good_article")
    var goodArticle: String,
    @b_2("name")
    var name: String,
    @b_2("picture")
    var picture: String?,
    @b_2("amount")
    var amount: Double,
    @b_2("weight")
    var weight: Int?,
    @b_2("category")
    var category: String,
    @b_2("unit")
    var unit: String,
    @b_2("replacement_approved")
    var replacementApproved: Boolean,
    @b_2("price")
    var price: Double,
    @b_2("short_name")
    var shortName: String,
)
