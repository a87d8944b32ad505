/*
 * Describes one ordered line item: its own id apart from itemId, plus name, description, price,
 * quantity and options. Weight, place_menu_item and promo_type may be null; Gson maps each field
 * through @SerializedName.
 */
package ru.sysavik.client.network_wl.response.order

import com.google.gson.annotations.SerializedName
data class OrderProductResponse(
    @SerializedName("description")
    val description: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("item_id")
    val itemId: Int,
    @SerializedName("item_options")
    val itemOptions: List<Any>,
    @SerializedName("name")
    val name: String,
    @SerializedName("place_menu_item")
    val placeMenuItem: String?,
    @SerializedName("price")
    val price: Double,
    @SerializedName("promo_type")
    val promoType: List<Any>?,
    @SerializedName("quantity")
    val quantity: Int,
    @SerializedName("weight")
    val weight: String?
)
