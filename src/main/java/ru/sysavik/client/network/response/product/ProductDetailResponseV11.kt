/*
 * Pairs a ProductResponseV11 under the "product" key with the SeoResponse under the "seo" key.
 */
package ru.sysavik.client.network.response.product

import com.google.gson.annotations.SerializedName

data class ProductDetailResponseV11(
    @SerializedName("product")
    val product: ProductResponseV11,

    @SerializedName("seo")
    val seoResponse: SeoResponse
)
