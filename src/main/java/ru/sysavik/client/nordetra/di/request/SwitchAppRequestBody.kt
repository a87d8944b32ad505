/*
 * Gson request body carrying a single token under the JSON key "token".
 */
package ru.sysavik.client.nordetra.di.request

import com.google.gson.annotations.SerializedName
internal data class SwitchAppRequestBody(
    @SerializedName("token")
    val token: String
)
