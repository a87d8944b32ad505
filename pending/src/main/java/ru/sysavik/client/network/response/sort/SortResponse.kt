package ru.sysavik.client.network.response.sort

import java.io.Serializable
import ka.b_2

/**
 * Implements java.io.Serializable so instances can be passed wherever Java serialization is
 * required.
 */
data class SortResponse(
	@b_2("name")
	val name: String,
	@b_2("code")
	val code: String,
) : Serializable
