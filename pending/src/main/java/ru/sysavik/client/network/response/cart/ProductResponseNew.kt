package ru.sysavik.client.network.response.cart

import json.Json

/**
 * offers may be null; category and brand have no default, so both must be present.
 */
data class ProductResponseNew(

    @field:Json("offers")
    val offers: List<OffersItem>?,

    @field:Json("code")
    val code: String = "",

    @field:Json("needRecipe")
    val needRecipe: Boolean = false,

    @field:Json("category")
    val cartCategoryResponse: CartCategoryResponse,

    @field:Json("brand")
    val brand: Brand,

    @field:Json("picture")
    val picture: String = ""
)
