/*
 * Holds one home page view event; eventType, location and channel have defaults, so callers must
 * supply only the other six fields.
 */
package ru.sysavik.client.network.request.diginetica

data class DigineticaHomePageModelRequest(
    var userId: String,
    var eventType: String = "HOME_PAGE_VIEW",
    var sessionId: String,
    var location: String = "",
    var apiKey: String,
    var userGUID: String,
    var regionId: String,
    var viewGUID: String,
    var channel: String = "MOBILE_APP"
)
