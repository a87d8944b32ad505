/*
 * Top-level stories response payload for Gson: geo and ip strings, display flags, frequency, and
 * nullable lists of templates, integrations and forms.
 */
package ru.sysavik.client.network.response.stories

import com.google.gson.annotations.SerializedName
/**
 * The settings and frequency properties have no defaults and are non-null, so callers must supply
 * both.
 */
data class StoriesResponseData(

    @SerializedName("geo")
    val geo: String = "",

    @SerializedName("settings")
    val settings: ShowSettings,

    @SerializedName("ip")
    val ip: String = "",

    @SerializedName("templates")
    val templates: @JvmSuppressWildcards List<TemplatesItem>?,

    @SerializedName("integrations")
    val integrations: @JvmSuppressWildcards List<IntegrationsItem>?,

    @SerializedName("forms")
    val forms: @JvmSuppressWildcards List<FormsItem>?,

    @SerializedName("frequency")
    val frequency: Frequency

)
