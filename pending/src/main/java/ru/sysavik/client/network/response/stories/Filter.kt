package ru.sysavik.client.network.response.stories

import ka.b_2

/**
 * Each field defaults to an empty string, so a missing key yields "" rather than null.
 */
data class Filter(
	@b_2("name")
	val name: String = "",
	@b_2("id")
	val id: String = "",
	@b_2("operator")
	val operator: String = "",
)
