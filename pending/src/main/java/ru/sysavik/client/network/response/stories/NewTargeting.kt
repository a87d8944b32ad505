package ru.sysavik.client.network.response.stories

import json.JsonField

/**
 * The filter has no default and is not nullable, so it must always be supplied.
 */
data class NewTargeting(
    @field:JsonField("filter") val filter: Filter
)
