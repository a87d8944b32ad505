package ru.sysavik.client.network.response.stories

import ka.b_2

/**
 * Nested settings, behaviorSettings and buttonSettings have no defaults, so they must be supplied;
 * the string fields fall back to empty strings and id to 0 when not given.
 */
data class SettingsSplitsItem(

    @b_2("settings")
    val settings: Settings,

    @b_2("css")
    val css: String = "",

    @b_2("button_html")
    val buttonHtml: String = "",

    @b_2("button_css")
    val buttonCss: String = "",

    @b_2("behavior_settings")
    val behaviorSettings: BehaviorSettings,

    @b_2("button_settings")
    val buttonSettings: ButtonSettings,

    @b_2("html")
    val html: String = "",

    @b_2("id")
    val id: Long = 0

)
