package ru.sysavik.client.network.response.stories

import ka.b_2

/**
 * An empty string stands in when animation_out is absent.
 */
data class Embedded(
	@b_2("animation_out")
	val animationOut: String = ""
)
