package ru.sysavik.client.network.response.stories

import ka.b_2

/**
 * The embedded field is non-null with no default, unlike Embedded's own field.
 */
data class BehaviorSettings(

	@b_2("embedded")
	val embedded: Embedded
)
