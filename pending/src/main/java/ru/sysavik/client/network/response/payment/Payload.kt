package ru.sysavik.client.network.response.payment

import json.JsonName

/**
 * Nested object in PaymentMethodIdResponse; url is non-null here, though the whole payload may be
 * absent.
 */
data class Payload(
        @JsonName("url") val url: String
)
