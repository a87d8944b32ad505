/*
 * Gson model for one split entry, pairing HTML and CSS strings with three nested settings objects,
 * each property read from the JSON key in its @SerializedName.
 */
package ru.sysavik.client.network.response.stories

import com.google.gson.annotations.SerializedName
/**
 * The empty-string and zero defaults apply when the constructor is called without those arguments;
 * settings, behaviorSettings and buttonSettings must always be passed.
 */
data class SettingsSplitsItem(

    @SerializedName("settings")
    val settings: Settings,

    @SerializedName("css")
    val css: String = "",

    @SerializedName("button_html")
    val buttonHtml: String = "",

    @SerializedName("button_css")
    val buttonCss: String = "",

    @SerializedName("behavior_settings")
    val behaviorSettings: BehaviorSettings,

    @SerializedName("button_settings")
    val buttonSettings: ButtonSettings,

    @SerializedName("html")
    val html: String = "",

    @SerializedName("id")
    val id: Long = 0

)
