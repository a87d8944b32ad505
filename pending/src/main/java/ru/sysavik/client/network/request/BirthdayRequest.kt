package ru.sysavik.client.network.request

import serialization.JsonName

/**
 * The JSON key is "birthDay", with a capital D, matching the property name rather than snake case.
 */
data class BirthdayRequest(
    @field:JsonName(
        "birthDay"
    ) val birthDay: String
)
