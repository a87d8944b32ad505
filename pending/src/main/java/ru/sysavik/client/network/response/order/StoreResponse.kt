package ru.sysavik.client.network.response.order

import json.JsonName

/**
 * A store record. Opening, closing, latitude, longitude and deliveryDate arrive as strings and are
 * not parsed here; name and location may be null, while phone, metro and payment are lists.
 */
data class StoreResponse(
    @JsonName("id") val id: Long,
    @JsonName("name") val name: String?,
    @JsonName("xml_id") val xmlId: String,
    @JsonName("active") val active: Boolean,
    @JsonName("pickup") val pickup: Boolean,
    @JsonName("delivery") val delivery: Boolean,
    @JsonName("roundClock") val roundClock: Boolean,
    @JsonName("opening") val openingDateTime: String,
    @JsonName("closing") val closingDateTime: String,
    @JsonName("address") val address: String,
    @JsonName("phone") val phone: List<String>,
    @JsonName("latitude") val latitude: String,
    @JsonName("longitude") val longitude: String,
    @JsonName("location") val location: String?,
    @JsonName("metro") val metro: List<String>,
    @JsonName("email") val email: String,
    @JsonName("payment") val payment: List<String>,
    @JsonName("deliveryDate") val deliveryDate: String
)
