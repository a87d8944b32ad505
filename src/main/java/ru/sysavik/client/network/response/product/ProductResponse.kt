/*
 * Maps one product JSON object to a Kotlin value through Gson, which matches each JSON key held in
 * the private constants to the property carrying that annotation. Nested objects and lists
 * (category, offers, brand, status, blocks) are parsed by their own response classes. Almost every
 * property is nullable, so an absent or null key yields null; only id and isAdult are non-null
 * primitives.
 */
package ru.sysavik.client.network.response.product

import com.google.gson.annotations.SerializedName
import ru.sysavik.client.network.response.CategoryResponse

/**
 * The class has no no-arg constructor, so Gson allocates it without running the constructor: a
 * missing "id" or "forAdults" key leaves 0 or false instead of throwing.
 */
data class ProductResponse(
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
    @SerializedName(GALLERY) val galleries: List<String>?,
    @SerializedName(QUANTITY) val quantity: Double?,
    @SerializedName(FOR_ADULT) val isAdult: Boolean,
) {
    /**
     * The keys are const vals because annotation arguments must be compile-time constants; keeping
     * them private keeps them out of the class's public API.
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
        const val GALLERY = "gallery"
        const val QUANTITY = "quantity"
        /**
         * The JSON key is "forAdults" while the property is isAdult, so renaming the constant's
         * value changes what Gson reads, but renaming the property does not.
         */
        const val FOR_ADULT = "forAdults"
    }
}
