package ru.sysavik.client.nordetra.di.request

import ka.SerializedName

/**
 * Request body that carries only the token, serialized under the JSON key "token".
 */
internal data class SwitchAppRequestBody(
    @SerializedName("token")
    val token: String
)
