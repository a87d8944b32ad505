/*
 * Holds one place read from JSON by Gson, with each property bound to its snake_case key through
 * @SerializedName so the Kotlin names can differ from the keys. Nested objects such as price
 * category and zone are parsed into their own response classes, and the lists into typed element
 * classes.
 */
package ru.sysavik.client.network_wl.response.order

import com.google.gson.annotations.SerializedName

/**
 * Only address and description are declared nullable, but Gson sets fields by reflection, so a
 * missing key can still leave a non-null property null. The items list is untyped, so Gson builds
 * its elements as generic maps, strings, numbers or booleans.
 */
data class PlaceResponse(
    @SerializedName("address")
    val address: AddressResponse?,
    @SerializedName("business_hours")
    val businessHours: List<BusinessHourResponse>,
    @SerializedName("business_hours_sliced")
    val businessHoursSliced: List<BusinessHourResponse>,
    @SerializedName("categories")
    val categories: List<CategoryResponse>,
    @SerializedName("delivery_conditions")
    val deliveryConditions: String,
    @SerializedName("delivery_cost_thresholds")
    val deliveryCostThresholds: List<DeliveryCostThresholdResponse>,
    @SerializedName("description")
    val description: String?,
    @SerializedName("enabled")
    val enabled: Boolean,
    @SerializedName("footer_description")
    val footerDescription: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("is_new")
    val isNew: Boolean,
    @SerializedName("is_promo_available")
    val isPromoAvailable: Boolean,
    @SerializedName("items")
    val items: List<Any>,
    @SerializedName("market")
    val market: Boolean,
    @SerializedName("minimal_order_price")
    val minimalOrderPrice: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("picture")
    val picture: String,
    @SerializedName("price_category")
    val priceCategory: PriceCategoryResponse,
    @SerializedName("rating")
    val rating: Int,
    @SerializedName("resized_picture")
    val resizedPicture: String,
    @SerializedName("slug")
    val slug: String,
    @SerializedName("zone")
    val zone: ZoneResponse
)
