/*
 * Name and code pair parsed by Gson; Serializable permits Java object serialization.
 */
package ru.sysavik.client.network.response.sort

import java.io.Serializable
import com.google.gson.annotations.SerializedName
data class SortResponse(
	@SerializedName("name")
	val name: String,
	@SerializedName("code")
	val code: String,
) : Serializable
