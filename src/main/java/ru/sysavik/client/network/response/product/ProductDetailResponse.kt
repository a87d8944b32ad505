/*
 * Pairs the ProductResponse under the "product" key with the SeoResponse under the "seo" key.
 */
package ru.sysavik.client.network.response.product

import com.google.gson.annotations.SerializedName

data class ProductDetailResponse(
    @SerializedName("product")
    val product: ProductResponse,

    @SerializedName("seo")
    val seoResponse: SeoResponse
)
