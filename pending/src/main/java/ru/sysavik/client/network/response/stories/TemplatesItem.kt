package ru.sysavik.client.network.response.stories

import ka.b_2

/**
 * Script-like fields such as onShow and onClose default to empty strings rather than null;
 * behaviors is the only nullable field, so an absent list stays null and needs a check before
 * iterating.
 */
data class TemplatesItem(

    @b_2("embed_code")
    val embedCode: String = "",

    @b_2("need_reset")
    val needReset: Boolean = false,

    @b_2("css")
    val css: String = "",

    @b_2("on_show")
    val onShow: String = "",

    @b_2("on_targeting_ready")
    val onTargetingReady: String = "",

    @b_2("behaviors")
    val behaviors: @JvmSuppressWildcards List<String>?,

    @b_2("on_close")
    val onClose: String = "",

    @b_2("button")
    val button: String = "",

    @b_2("html")
    val html: String = "",

    @b_2("template_type")
    val templateType: String = "",

    @b_2("id")
    val id: Int = 0,

    @b_2("on_child_ready")
    val onChildReady: String = ""

)
