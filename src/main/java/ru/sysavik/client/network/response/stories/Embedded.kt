/*
 * Reads animation_out; a missing key keeps the declared default value.
 */
package ru.sysavik.client.network.response.stories

import com.google.gson.annotations.SerializedName
data class Embedded(
	@SerializedName("animation_out")
	val animationOut: String = ""
)
