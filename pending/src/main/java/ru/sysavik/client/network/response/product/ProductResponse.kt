package ru.sysavik.client.network.response.product

import json.JsonName
import ru.sysavik.client.network.response.CategoryResponse

/**
 * Maps one product object from JSON. Only id and isAdult are non-nullable, so every other field
 * may be null here and callers must handle null for each. What the parser does when id or
 * forAdults is absent depends on the json library, not on this class.
 */
data class ProductResponse(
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
    @JsonName(GALLERY) val galleries: List<String>?,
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
         * The singular key "gallery" feeds the plural property galleries, which holds plain
         * strings here.
         */
        const val GALLERY = "gallery"
        const val QUANTITY = "quantity"
        /**
         * The JSON key is "forAdults", not "forAdult"; the property is isAdult. Renaming the
         * constant or the property does not change the wire name.
         */
        const val FOR_ADULT = "forAdults"
    }
}
