/*
 * Models one good in a replacement payload as Gson maps it from JSON, with its amounts nested as
 * an AmountResponse and any offered substitutes as a list of ReplacementsResponse.
 */
package ru.sysavik.client.network.response.replacement

import com.google.gson.annotations.SerializedName
/**
 * Only weight and replacements are nullable, so those are the keys that may be missing or null in
 * the JSON.
 */
data class GoodResponse(
    @SerializedName("id") var id: String,
    @SerializedName("good_id") var goodId: Long,
    @SerializedName("replacement_approved") var replacementApproved: Boolean,
    @SerializedName("good_article") var goodArticle: String,
    @SerializedName("name") var name: String,
    @SerializedName("picture") var picture: String,
    @SerializedName("amount") var amount: AmountResponse,
    @SerializedName("weight") var weight: Int?,
    @SerializedName("unit") var unit: String,
    @SerializedName("state") var state: String,
    @SerializedName("replacements") var replacements: List<ReplacementsResponse>?,
    @SerializedName("price") var price: Double,
    @SerializedName("short_name") var shortName: String,
)
