/*
 * Gson model for one promotion entry inside a block's list; it nests MarkerResponse items and maps
 * each hyphenated key through SerializedName.
 */
package ru.sysavik.client.network.response.promo

import com.google.gson.annotations.SerializedName
/**
 * All properties are nullable and have no defaults, so a Kotlin caller passes every one of the
 * eleven.
 */
data class Promotions(
    @SerializedName(value = "image") val image: String?,
    @SerializedName(value = "date-start") val dateStart: String?,
    @SerializedName(value = "date-end") val dateEnd: String?,
    @SerializedName(value = "markers") val markers: List<MarkerResponse>?,
    @SerializedName(value = "title-color") val titleColor: String?,
    @SerializedName(value = "image-big") val imageBig: String?,
    @SerializedName(value = "image-wide") val imageWide: String?,
    @SerializedName(value = "description") val description: String?,
    @SerializedName(value = "id") val id: Int?,
    @SerializedName(value = "sort") val sort: Int?,
    @SerializedName(value = "title") val title: String?
)
