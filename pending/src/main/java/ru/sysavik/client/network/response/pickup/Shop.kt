package ru.sysavik.client.network.response.pickup

import json.JsonName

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
        @JsonName("id") val id: String?,
        @JsonName("xml_id") val xmlId: String?,
        @JsonName("service_code") val serviceCode: String?,
        @JsonName("coordinates") val coordinates: Coordinates?,
        @JsonName("store_format") val storeFormat: String?,
        @JsonName("formatted_address") val formattedAddress: String?,
        @JsonName("active") val isActive: Boolean?,
        @JsonName("pickup_work_from") val opening: String?,
        @JsonName("pickup_work_till") val closing: String?
)
