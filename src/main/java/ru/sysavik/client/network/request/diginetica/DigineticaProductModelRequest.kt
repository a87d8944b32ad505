/*
 * Holds one product-view event as a mutable data class whose event type and channel default to
 * fixed strings.
 */
package ru.sysavik.client.network.request.diginetica

/**
 * Refer is the only nullable field, and location and breadcrumbs default to empty.
 */
data class DigineticaProductModelRequest(
    var userId: String,
    var eventType: String = "PRODUCT_VIEW",
    var productName: String,
    var apiKey: String,
    var sessionId: String,
    var location: String = "",
    var userGUID: String,
    var regionId: String,
    var viewGUID: String,
    var availability: Boolean,
    var refer: String? = null,
    var productId: String,
    var breadcrumbs: List<String> = listOf(),
    var channel: String = "MOBILE_APP"
)
