/*
 * Gson request body for catalog products; the property shopId serializes under the key shopID.
 */
package ru.sysavik.client.network.request

import com.google.gson.annotations.SerializedName
data class CatalogProductRequest(
    @field:SerializedName(
        "shopID"
    ) val shopId: String,
    @field:SerializedName(
        "receivingType"
    ) val receivingType: String
)
