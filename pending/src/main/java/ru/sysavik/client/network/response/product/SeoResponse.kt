package ru.sysavik.client.network.response.product

import ka.b_2

/**
 * All three strings are non-null, so a reply is expected to supply every text.
 */
data class SeoResponse(
    @b_2("title")
    val title: String,
    @b_2("metaTitle")
    val metaTitle: String,
    @b_2("metaDescription")
    val metaDescription: String
)
