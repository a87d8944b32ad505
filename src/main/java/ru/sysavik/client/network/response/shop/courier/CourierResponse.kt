package ru.sysavik.client.network.response.shop.courier

import com.google.gson.annotations.SerializedName
/**
 * The strings passed to SerializedName are the wire field names, so renaming a property is safe but changing
 * a string is not.
 */
data class CourierResponse(
	@SerializedName("id")
	val id: String,
	@SerializedName("shop_id")
	val shopId: String,
	@SerializedName("courier_id")
	val courierId: String,
	@SerializedName("name")
	val name: String,
	@SerializedName("settings")
	val settings: CourierSettingsResponse,
)
