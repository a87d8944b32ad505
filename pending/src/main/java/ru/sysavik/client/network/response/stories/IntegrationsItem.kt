package ru.sysavik.client.network.response.stories

import json.JsonField

/**
 * All fields have defaults, so an item can be built with no arguments, giving ids and form 0 and
 * empty strings for every operation and type field.
 */
data class IntegrationsItem(
    @field:JsonField("filter") val filter: String = "",
    @field:JsonField("form") val form: Int = 0,
    @field:JsonField("filter_type") val filterType: String = "",
    @field:JsonField("show_operation") val showOperation: String = "",
    @field:JsonField("id") val id: Int = 0,
    @field:JsonField("targeting_operation") val targetingOperation: String = "",
    @field:JsonField("integration_type") val integrationType: String = "",
    @field:JsonField("account") val account: Int = 0,
    @field:JsonField("click_operation") val clickOperation: String = ""
)
