package ru.sysavik.client.network.response.product

import json.JsonName
import ru.sysavik.client.network.response.CategoryResponse

/**
 * Same keys and nullability as ProductResponse. The only difference is galleries, which holds
 * Gallery objects instead of strings. The two classes cannot share one gallery type, so code
 * converting between them has to map that list.
 */
data class ProductResponseV11(
    @JsonName(ID) val id: Long,
    @JsonName(NAME) val name: String?,
    @JsonName(CODE) val code: String?,
    @JsonName(ARTICLE) val article: String?,
    @JsonName(WEIGHT) val weight: Double?,
    @JsonName(VOLUME) val volume: Double?,
    @JsonName(CATEGORY) val category: CategoryResponse?,
    @JsonName(OFFERS) val offers: List<ProductOfferResponse>?,
    @JsonName(COMMENTS) val comments: Long?,
    @JsonName(RATING) val rating: Float?,
    @JsonName(RATE_COUNT) val rateCount: Long?,
    @JsonName(PICTURE) val picture: String?,
    @JsonName(BRAND) val brand: ProductBrandResponse?,
    @JsonName(SORT_LIST) val sortList: Int?,
    @JsonName(STATUS) val status: ProductStatusResponse?,
    @JsonName(DESCRIPTION) val description: String?,
    @JsonName(DESCRIPTION_MANUFACTURER) val descriptionManufacturer: String?,
    @JsonName(BLOCKS) val blocks: List<ProductBlockResponse>?,
    @JsonName(GALLERY) val galleries: List<Gallery>?,
    @JsonName(QUANTITY) val quantity: Double?,
    @JsonName(FOR_ADULT) val isAdult: Boolean,
) {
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
         * Same "gallery" key as ProductResponse, but here each element is read as a Gallery object
         * rather than a string.
         */
        const val GALLERY = "gallery"
        const val QUANTITY = "quantity"
        /**
         * The wire key is "forAdults", which does not match the constant name FOR_ADULT. Keep it
         * identical to the key in ProductResponse.
         */
        const val FOR_ADULT = "forAdults"
    }
}
