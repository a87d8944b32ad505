/*
 * Gson request body carrying the birthday string under the JSON key birthDay.
 */
package ru.sysavik.client.network.request

import com.google.gson.annotations.SerializedName
data class BirthdayRequest(
    @field:SerializedName(
        "birthDay"
    ) val birthDay: String
)
