/*
 * Lacks SerializedName, so Gson matches the JSON key emptyString directly.
 */
package ru.sysavik.client.network.response.stories

data class ButtonSettings(
	val emptyString: String = ""
)
