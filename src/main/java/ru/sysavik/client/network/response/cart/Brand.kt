/*
 * Maps a brand's JSON code, name and url; each defaults to an empty string.
 */
package ru.sysavik.client.network.response.cart

import com.google.gson.annotations.SerializedName
data class Brand(
    @SerializedName("code")
    val code: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("url")
    val url: String = ""
)
