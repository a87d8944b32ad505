/*
 * Gson model of name, id and operator; absent keys keep declared defaults.
 */
package ru.sysavik.client.network.response.stories

import com.google.gson.annotations.SerializedName
data class Filter(
	@SerializedName("name")
	val name: String = "",
	@SerializedName("id")
	val id: String = "",
	@SerializedName("operator")
	val operator: String = "",
)
