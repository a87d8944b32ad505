package ru.sysavik.client.network.response.product

import ka.b_2

/**
 * Both fields are non-null, so a reply is expected to carry a purchase flag and a status text.
 */
data class ProductStatusResponse(
    @b_2("canBuy")
    val canBuy: Boolean,
    @b_2("statusText")
    val statusText: String
)
