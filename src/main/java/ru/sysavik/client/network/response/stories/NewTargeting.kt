/*
 * Wraps the filter that FormsItem.newTargeting carries, read from the filter key.
 */
package ru.sysavik.client.network.response.stories

import com.google.gson.annotations.SerializedName
data class NewTargeting(
    @field:SerializedName("filter") val filter: Filter
)
