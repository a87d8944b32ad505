/*
 * Holds one shop record decoded from JSON, with each property bound to a snake_case key through
 * Gson's SerializedName. The record covers identifiers, service flags, opening hours, contact
 * details, coordinates, a broken-down address, timestamps kept as raw strings, and delivery limits
 * and timing. Implementing Serializable lets the object be written with Java serialization as long
 * as every nested value, including the coordinate object, can be serialized as well.
 */
package ru.sysavik.client.network.response.shop

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson does not honour Kotlin nullability: if a key for a non-null reference property such as
 * phone or formattedAddress is absent or null, the property still holds null and fails only when
 * it is read. Absent non-null numbers and flags read as 0 or false. Data class equality compares
 * every property, including the serviceCode list element by element.
 */
data class ShopResponse(

    @SerializedName("id") val id: String,

    @SerializedName("external_id") val externalId: Long,

    @SerializedName("name") val name: String,

    @SerializedName("xml_id") val xmlId: String,

    @SerializedName("service_code") val serviceCode: List<String>,

    @SerializedName("active") val isActive: Boolean,

    @SerializedName("pickup") val isPickup: Boolean,

    @SerializedName("delivery") val isDelivery: Boolean,

    @SerializedName("roundclock") val isRoundclock: Boolean,

    @SerializedName("opening") val opening: String?,

    @SerializedName("closing") val closing: String?,

    @SerializedName("phone") val phone: String,

    @SerializedName("coordinates") val coordinateResponse: CoordinateResponse,

    @SerializedName("email") val email: String?,

    @SerializedName("store_format") val storeFormat: String?,

    @SerializedName("formatted_address") val formattedAddress: String,

    @SerializedName("subject_region") val subjectRegion: String?,

    @SerializedName("district") val district: String?,

    @SerializedName("region") val region: String?,

    @SerializedName("filial") val filial: String?,

    @SerializedName("okrug") val okrug: String?,

    @SerializedName("index") val index: String?,

    @SerializedName("city") val city: String?,

    @SerializedName("settlement") val settlement: String?,

    @SerializedName("street") val street: String?,

    @SerializedName("house") val house: String?,

    @SerializedName("korpus") val korpus: String?,

    @SerializedName("room") val room: String?,

    @SerializedName("created_at") val createdAt: String,

    @SerializedName("updated_at") val updatedAt: String,

    @SerializedName("deleted_at") val deletedAt: String?,

    @SerializedName("area_id") val areaId: String,

    @SerializedName("delivery_work_from") val deliveryWorkFrom: String?,

    @SerializedName("delivery_work_till") val deliveryWorkTill: String?,

    @SerializedName("delivery_type") val deliveryType: String,

    @SerializedName("delivery_limit_weight") val deliveryLimitWeight: Double?,

    @SerializedName("delivery_limit_height") val deliveryLimitHeight: Double,

    @SerializedName("delivery_limit_length") val deliveryLimitLength: Double,

    @SerializedName("delivery_limit_width") val deliveryLimitWidth: Double,

    @SerializedName("im_version") val imVersion: String?,

    @SerializedName("promised_delivery_time") val promisedDeliveryTime: Long,

    @SerializedName("promised_delivery_time_add") val additionalPromisedDeliveryTime: Long?,

    @SerializedName("hide_assembly_strategy") val isHideAssemblyStrategy: Boolean?
) : Serializable
