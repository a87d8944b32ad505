package ru.sysavik.client.network.response.replacement

import com.google.gson.annotations.SerializedName
/**
 * Fields are mutable vars, unlike the other responses. Each property binds to the JSON key given
 * in its SerializedName annotation, and only picture and weight may be absent or null.
 */
data class ReplacementsResponse(
    @SerializedName("id")
    var id: String,
    @SerializedName("good_id")
    var goodId: Long,
    @SerializedName("good_article")
    var goodArticle: String,
    @SerializedName("name")
    var name: String,
    @SerializedName("picture")
    var picture: String?,
    @SerializedName("amount")
    var amount: Double,
    @SerializedName("weight")
    var weight: Int?,
    @SerializedName("category")
    var category: String,
    @SerializedName("unit")
    var unit: String,
    @SerializedName("replacement_approved")
    var replacementApproved: Boolean,
    @SerializedName("price")
    var price: Double,
    @SerializedName("short_name")
    var shortName: String,
)
