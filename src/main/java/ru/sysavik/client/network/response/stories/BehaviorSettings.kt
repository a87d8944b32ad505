/*
 * Gson model nesting an Embedded object under the JSON key embedded.
 */
package ru.sysavik.client.network.response.stories

import com.google.gson.annotations.SerializedName
data class BehaviorSettings(

	@SerializedName("embedded")
	val embedded: Embedded
)
