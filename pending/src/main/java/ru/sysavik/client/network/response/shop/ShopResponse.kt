package ru.sysavik.client.network.response.shop

import ka.b_2
import java.io.Serializable

/**
 * Wire model for one shop; each field binds to the JSON key given in its b_2 annotation, so a
 * property can be renamed freely but the key string must stay as the server sends it. Nullable
 * types mark keys the response may omit or send as null; non-null ones such as deliveryLimitHeight
 * are expected in every payload. Implementing Serializable lets the whole object, including
 * coordinateResponse, travel through Bundles or Intents, which requires CoordinateResponse to be
 * Serializable as well.
 */
data class ShopResponse(

    @b_2("id") val id: String,

    @b_2("external_id") val externalId: Long,

    @b_2("name") val name: String,

    @b_2("xml_id") val xmlId: String,

    @b_2("service_code") val serviceCode: List<String>,

    @b_2("active") val isActive: Boolean,

    @b_2("pickup") val isPickup: Boolean,

    @b_2("delivery") val isDelivery: Boolean,

    @b_2("roundclock") val isRoundclock: Boolean,

    @b_2("opening") val opening: String?,

    @b_2("closing") val closing: String?,

    @b_2("phone") val phone: String,

    @b_2("coordinates") val coordinateResponse: CoordinateResponse,

    @b_2("email") val email: String?,

    @b_2("store_format") val storeFormat: String?,

    @b_2("formatted_address") val formattedAddress: String,

    @b_2("subject_region") val subjectRegion: String?,

    @b_2("district") val district: String?,

    @b_2("region") val region: String?,

    @b_2("filial") val filial: String?,

    @b_2("okrug") val okrug: String?,

    @b_2("index") val index: String?,

    @b_2("city") val city: String?,

    @b_2("settlement") val settlement: String?,

    @b_2("street") val street: String?,

    @b_2("house") val house: String?,

    @b_2("korpus") val korpus: String?,

    @b_2("room") val room: String?,

    @b_2("created_at") val createdAt: String,

    @b_2("updated_at") val updatedAt: String,

    @b_2("deleted_at") val deletedAt: String?,

    @b_2("area_id") val areaId: String,

    @b_2("delivery_work_from") val deliveryWorkFrom: String?,

    @b_2("delivery_work_till") val deliveryWorkTill: String?,

    @b_2("delivery_type") val deliveryType: String,

    @b_2("delivery_limit_weight") val deliveryLimitWeight: Double?,

    @b_2("delivery_limit_height") val deliveryLimitHeight: Double,

    @b_2("delivery_limit_length") val deliveryLimitLength: Double,

    @b_2("delivery_limit_width") val deliveryLimitWidth: Double,

    @b_2("im_version") val imVersion: String?,

    @b_2("promised_delivery_time") val promisedDeliveryTime: Long,

    @b_2("promised_delivery_time_add") val additionalPromisedDeliveryTime: Long?,

    @b_2("hide_assembly_strategy") val isHideAssemblyStrategy: Boolean?
) : Serializable
