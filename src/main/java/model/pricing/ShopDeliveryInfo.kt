package model.pricing

/**
 * What the cart tells about the shop that will deliver: its id, the promised delivery time in
 * minutes and its service code.
 */
data class ShopDeliveryInfo(val shopId: String, val deliveryTime: Long, val serviceCode: String)
