package ru.sysavik.client.network.response.pickup

import com.google.gson.annotations.SerializedName
/**
 * @property id id магазина
 * @property xmlId xml-id магазина
 * @property serviceCode Сервисный код магазина
 * @property coordinates Координаты магазина
 * @property storeFormat Формат магазина
 * @property formattedAddress Адрес магазина текстом
 * @property isActive Активен ли магазин
 * @property opening Время начала работы самовывоза
 * @property closing Время окончания работы самовывоза
 */
data class Shop(
        @SerializedName("id") val id: String?,
        @SerializedName("xml_id") val xmlId: String?,
        @SerializedName("service_code") val serviceCode: String?,
        @SerializedName("coordinates") val coordinates: Coordinates?,
        @SerializedName("store_format") val storeFormat: String?,
        @SerializedName("formatted_address") val formattedAddress: String?,
        @SerializedName("active") val isActive: Boolean?,
        @SerializedName("pickup_work_from") val opening: String?,
        @SerializedName("pickup_work_till") val closing: String?
)
