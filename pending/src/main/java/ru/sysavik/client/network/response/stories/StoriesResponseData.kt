package ru.sysavik.client.network.response.stories

import ka.b_2

/**
 * Only the three lists are nullable, so callers must handle null as distinct from an empty list;
 * settings and frequency are required, while geo and ip default to empty strings.
 */
data class StoriesResponseData(

    @b_2("geo")
    val geo: String = "",

    @b_2("settings")
    val settings: ShowSettings,

    @b_2("ip")
    val ip: String = "",

    @b_2("templates")
    val templates: @JvmSuppressWildcards List<TemplatesItem>?,

    @b_2("integrations")
    val integrations: @JvmSuppressWildcards List<IntegrationsItem>?,

    @b_2("forms")
    val forms: @JvmSuppressWildcards List<FormsItem>?,

    @b_2("frequency")
    val frequency: Frequency

)
