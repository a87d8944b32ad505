/*
 * Describes one cart product read from JSON, including its offers, code, recipe flag, category,
 * brand and picture.
 */
package ru.sysavik.client.network.response.cart

import com.google.gson.annotations.SerializedName
data class ProductResponseNew(

    @field:SerializedName("offers")
    val offers: List<OffersItem>?,

    @field:SerializedName("code")
    val code: String = "",

    @field:SerializedName("needRecipe")
    val needRecipe: Boolean = false,

    @field:SerializedName("category")
    val cartCategoryResponse: CartCategoryResponse,

    @field:SerializedName("brand")
    val brand: Brand,

    @field:SerializedName("picture")
    val picture: String = ""
)
