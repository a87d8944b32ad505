package ru.sysavik.client.network.response.shop.courier

import ka.b_2

/**
 * The strings passed to b_2 are the wire field names, so renaming a property is safe but changing
 * a string is not.
 */
data class CourierResponse(
	@b_2("id")
	val id: String,
	@b_2("shop_id")
	val shopId: String,
	@b_2("courier_id")
	val courierId: String,
	@b_2("name")
	val name: String,
	@b_2("settings")
	val settings: CourierSettingsResponse,
)
