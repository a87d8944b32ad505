/*
 * Pairs a replaced article with its approved replacement; the JSON keys differ from the Kotlin
 * property names.
 */
package ru.sysavik.client.network.request.replacement

import com.google.gson.annotations.SerializedName
data class ApproveReplacementRequest(
    @SerializedName("replaced_actual_article")
    var replacedProductArticle: String,
    @SerializedName("approved_replacement_article")
    var replacementProductArticle: String
)
