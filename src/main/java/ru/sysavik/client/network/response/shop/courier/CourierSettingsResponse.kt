/*
 * Holds a shop courier's delivery settings parsed by Gson, nested in CourierResponse under
 * settings; every property is nullable, so keys missing from the JSON arrive as null.
 */
package ru.sysavik.client.network.response.shop.courier

import com.google.gson.annotations.SerializedName
/**
 * The misspelled wire key rerty_attempt must match exactly.
 */
data class CourierSettingsResponse(
	@SerializedName("delivery_limit_weight")
	val deliveryLimitWeight: Double?,
	@SerializedName("delivery_limit_height")
	val deliveryLimitHeight: Double?,
	@SerializedName("delivery_limit_length")
	val deliveryLimitLength: Double?,
	@SerializedName("delivery_limit_width")
	val deliveryLimitWidth: Double?,
	@SerializedName("rerty_attempt")
	val rertyAttempt: Int?,
	@SerializedName("search_time")
	val searchTime: Double?,
	@SerializedName("is_active")
	val isActive: Boolean?,
	@SerializedName("priority")
	val priority: Int?,
	@SerializedName("radius")
	val radius: Double?,
)
