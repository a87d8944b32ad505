package ru.sysavik.client.network.response.shop.courier

import ka.b_2

/**
 * Every field is nullable, so a response may omit any limit; the key "rerty_attempt" is spelled as
 * sent and must stay so.
 */
data class CourierSettingsResponse(
	@b_2("delivery_limit_weight")
	val deliveryLimitWeight: Double?,
	@b_2("delivery_limit_height")
	val deliveryLimitHeight: Double?,
	@b_2("delivery_limit_length")
	val deliveryLimitLength: Double?,
	@b_2("delivery_limit_width")
	val deliveryLimitWidth: Double?,
	@b_2("rerty_attempt")
	val rertyAttempt: Int?,
	@b_2("search_time")
	val searchTime: Double?,
	@b_2("is_active")
	val isActive: Boolean?,
	@b_2("priority")
	val priority: Int?,
	@b_2("radius")
	val radius: Double?,
)
