/*
 * Carries one shop's full record as an immutable value: identifiers, coordinates, contact details,
 * an address split into parts, delivery and pickup settings with size and weight limits, assigned
 * couriers and created, updated and deleted timestamps. Nullable fields are optional, and every
 * other field must be given at construction. Times and dates stay raw strings, and nothing here
 * parses them. As a data class it compares by every field, including the couriers list.
 */
package shop.model

import courier.Courier
import ru.sysavik.client.entity.shop.Coordinates

data class ShopByXmlId(
    val id: String,
    val externalId: Long,
    val name: String,
    val xmlId: String,
    val serviceCode: List<String>,
    val coordinates: Coordinates,
    val storeFormat: String,
    val formattedAddress: String,
    val phone: String,
    val email: String,
    val subjectRegion: String?,
    val district: String?,
    val region: String,
    val filial: String?,
    val okrug: String?,
    val index: String?,
    val city: String,
    val settlement: String?,
    val street: String,
    val house: String,
    val korpus: String?,
    val room: String?,
    val isActive: Boolean,
    val isDelivery: Boolean,
    val deliveryType: String,
    val deliveryWorkFrom: String?,
    val deliveryWorkTill: String?,
    val deliveryLimitWeight: Double?,
    val deliveryLimitHeight: Double?,
    val deliveryLimitLength: Double?,
    val deliveryLimitWidth: Double?,
    val deliveryComment: String?,
    val isPickup: Boolean,
    val delayTimeSlot: Int,
    val pickupWorkFrom: String?,
    val pickupWorkTill: String?,
    val isWork: Boolean,
    val opening: String?,
    val placeIssueOfOrderComment: String?,
    val closing: String?,
    val imVersion: String?,
    val couriers: List<Courier>,
    val createdAt: String,
    val updatedAt: String,
    val autoControl: Boolean,
    val deletedAt: String?,
    val invariableOrder: Boolean,
    val isHideAssemblyStrategy: Boolean?,
    val promisedDeliveryTime: Long?,
    val additionalPromisedDeliveryTime: Long?
)
