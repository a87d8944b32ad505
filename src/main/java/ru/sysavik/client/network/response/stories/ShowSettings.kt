/*
 * Gson-mapped pair of display flags, hide_copyright and premium, from the response settings.
 */
package ru.sysavik.client.network.response.stories

import com.google.gson.annotations.SerializedName
data class ShowSettings(

    @SerializedName("hide_copyright")
    val isCopyrightHide: Boolean,

    @SerializedName("premium")
    val isPremium: Boolean

)
