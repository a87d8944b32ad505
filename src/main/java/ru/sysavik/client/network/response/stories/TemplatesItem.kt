/*
 * Gson model of one stories template: HTML, CSS, button and embed code strings, a nullable list of
 * behavior names, a reset flag, and strings keyed by on_show, on_close and similar hooks.
 */
package ru.sysavik.client.network.response.stories

import com.google.gson.annotations.SerializedName
/**
 * Only behaviors lacks a default, so every constructor call must pass it, even as null.
 */
data class TemplatesItem(

    @SerializedName("embed_code")
    val embedCode: String = "",

    @SerializedName("need_reset")
    val needReset: Boolean = false,

    @SerializedName("css")
    val css: String = "",

    @SerializedName("on_show")
    val onShow: String = "",

    @SerializedName("on_targeting_ready")
    val onTargetingReady: String = "",

    @SerializedName("behaviors")
    val behaviors: @JvmSuppressWildcards List<String>?,

    @SerializedName("on_close")
    val onClose: String = "",

    @SerializedName("button")
    val button: String = "",

    @SerializedName("html")
    val html: String = "",

    @SerializedName("template_type")
    val templateType: String = "",

    @SerializedName("id")
    val id: Int = 0,

    @SerializedName("on_child_ready")
    val onChildReady: String = ""

)
