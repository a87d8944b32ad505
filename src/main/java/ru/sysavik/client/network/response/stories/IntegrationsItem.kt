/*
 * Describes one integration record read from JSON by Gson. It links a form id and an account id to
 * string-valued filter and operation settings.
 */
package ru.sysavik.client.network.response.stories

import com.google.gson.annotations.SerializedName
/**
 * All nine properties have defaults, so an instance built in Kotlin with no arguments holds 0 for
 * id, form and account, and empty strings elsewhere.
 */
data class IntegrationsItem(
    @field:SerializedName("filter") val filter: String = "",
    @field:SerializedName("form") val form: Int = 0,
    @field:SerializedName("filter_type") val filterType: String = "",
    @field:SerializedName("show_operation") val showOperation: String = "",
    @field:SerializedName("id") val id: Int = 0,
    @field:SerializedName("targeting_operation") val targetingOperation: String = "",
    @field:SerializedName("integration_type") val integrationType: String = "",
    @field:SerializedName("account") val account: Int = 0,
    @field:SerializedName("click_operation") val clickOperation: String = ""
)
