/*
 * Holds one search event as a mutable data class, with the term, page number and product list.
 */
package ru.sysavik.client.network.request.diginetica

/**
 * Refer alone may be null, and it defaults to null.
 */
data class DigineticaSearchModelRequest(
    var userId: String,
    var eventType: String = "SEARCH_EVENT",
    var sessionId: String,
    var userGUID: String,
    var apiKey: String,
    var regionId: String,
    var viewGUID: String,
    var searchTerm: String,
    var pageProducts: List<String>,
    var pageNumber: Int,
    var refer: String? = null,
    var channel: String = "MOBILE_APP",
    var location: String = ""
)
