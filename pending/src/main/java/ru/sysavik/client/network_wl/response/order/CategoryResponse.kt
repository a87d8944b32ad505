package ru.sysavik.client.network_wl.response.order

import com.google.gson.v.b

/**
 * picture is the only nullable field, so callers must handle a category without one.
 */
data class CategoryResponse(
    @b("id")
    val id: Int,
    @b("name")
    val name: String,
    @b("picture")
    val picture: String?
)
