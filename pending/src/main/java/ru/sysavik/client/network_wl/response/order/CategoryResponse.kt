/*
 * Holds a category's id, name and nullable picture; @SerializedName gives Gson each JSON key.
 */
package ru.sysavik.client.network_wl.response.order

import com.google.gson.annotations.SerializedName
data class CategoryResponse(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("picture")
    val picture: String?
)
