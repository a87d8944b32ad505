package ru.sysavik.client.network.request

import serialization.JsonName

/**
 * Every field is nullable, so a null value can stand for a field left unchanged.
 */
data class ProfileRequest(
        @field:JsonName("name") val name: String?,
        @field:JsonName("email") val email: String?,
        @field:JsonName("loyalty_card") val loyaltyCard: String?,
        @field:JsonName("adult") val isAdult: Boolean?
)
