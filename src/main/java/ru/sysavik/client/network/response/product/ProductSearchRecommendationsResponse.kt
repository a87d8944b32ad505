/*
 * Maps a JSON object's recommendations array into a list of strings through Gson.
 */
package ru.sysavik.client.network.response.product

import com.google.gson.annotations.SerializedName
data class ProductSearchRecommendationsResponse(
    @SerializedName("recommendations")
    val recommendations: List<String>
)
