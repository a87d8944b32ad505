/*
 * Maps the same product JSON keys as ProductResponse through Gson, with one difference: each
 * element of the "gallery" array is read as a Gallery value rather than a String. Nesting,
 * nullability and key names otherwise match ProductResponse, so the two classes read identical
 * payloads apart from that array.
 */
package ru.sysavik.client.network.response.product

import com.google.gson.annotations.SerializedName
import ru.sysavik.client.network.response.CategoryResponse

/**
 * As with ProductResponse, Gson builds this class without calling its constructor, so a missing
 * "id" or "forAdults" key gives 0 or false rather than an error.
 */
data class ProductResponseV11(
    @SerializedName(ID) val id: Long,
    @SerializedName(NAME) val name: String?,
    @SerializedName(CODE) val code: String?,
    @SerializedName(ARTICLE) val article: String?,
    @SerializedName(WEIGHT) val weight: Double?,
    @SerializedName(VOLUME) val volume: Double?,
    @SerializedName(CATEGORY) val category: CategoryResponse?,
    @SerializedName(OFFERS) val offers: List<ProductOfferResponse>?,
    @SerializedName(COMMENTS) val comments: Long?,
    @SerializedName(RATING) val rating: Float?,
    @SerializedName(RATE_COUNT) val rateCount: Long?,
    @SerializedName(PICTURE) val picture: String?,
    @SerializedName(BRAND) val brand: ProductBrandResponse?,
    @SerializedName(SORT_LIST) val sortList: Int?,
    @SerializedName(STATUS) val status: ProductStatusResponse?,
    @SerializedName(DESCRIPTION) val description: String?,
    @SerializedName(DESCRIPTION_MANUFACTURER) val descriptionManufacturer: String?,
    @SerializedName(BLOCKS) val blocks: List<ProductBlockResponse>?,
    @SerializedName(GALLERY) val galleries: List<Gallery>?,
    @SerializedName(QUANTITY) val quantity: Double?,
    @SerializedName(FOR_ADULT) val isAdult: Boolean,
) {
    /**
     * Annotation arguments must be compile-time constants, hence const val; these duplicate
     * ProductResponse's keys, so a key change must be made in both classes.
     */
    private companion object {
        const val ID = "id"
        const val NAME = "name"
        const val CODE = "code"
        const val ARTICLE = "article"
        const val WEIGHT = "weight"
        const val VOLUME = "volume"
        const val CATEGORY = "category"
        const val OFFERS = "offers"
        const val COMMENTS = "comments"
        const val RATING = "rating"
        const val RATE_COUNT = "rateCount"
        const val PICTURE = "picture"
        const val BRAND = "brand"
        const val SORT_LIST = "sortList"
        const val STATUS = "status"
        const val DESCRIPTION = "description"
        const val DESCRIPTION_MANUFACTURER = "descriptionManufacturer"
        const val BLOCKS = "blocks"
        /**
         * The key stays "gallery" while the property is galleries; only its element type, Gallery,
         * separates this class from ProductResponse.
         */
        const val GALLERY = "gallery"
        const val QUANTITY = "quantity"
        /**
         * The JSON key "forAdults" feeds the isAdult property.
         */
        const val FOR_ADULT = "forAdults"
    }
}
