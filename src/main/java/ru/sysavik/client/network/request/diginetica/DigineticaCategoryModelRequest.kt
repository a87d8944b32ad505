/*
 * Category-view event payload with identifiers, breadcrumb and page-product strings, page number
 * and a nullable category id.
 */
package ru.sysavik.client.network.request.diginetica

/**
 * categoryId accepts null but has no default, so every caller must pass it explicitly, even as
 * null.
 */
data class DigineticaCategoryModelRequest(
    var userId: String,
    var eventType: String = "CATEGORY_VIEW",
    var sessionId: String,
    var userGUID: String,
    var apiKey: String,
    var regionId: String,
    var viewGUID: String,
    var breadcrumbs: List<String>,
    var pageProducts: List<String>,
    var location: String = "",
    var pageNumber: Int,
    var categoryId: Long?,
    var refer: String? = null,
    var channel: String = "MOBILE_APP"
)
