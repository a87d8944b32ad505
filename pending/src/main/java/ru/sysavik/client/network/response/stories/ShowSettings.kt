package ru.sysavik.client.network.response.stories

import ka.b_2

/**
 * Both flags have no defaults, so every construction must set hide_copyright and premium
 * explicitly.
 */
data class ShowSettings(

    @b_2("hide_copyright")
    val isCopyrightHide: Boolean,

    @b_2("premium")
    val isPremium: Boolean

)
