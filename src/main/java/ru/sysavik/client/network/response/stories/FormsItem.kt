/*
 * Holds one form record that Gson reads from JSON, with each property bound to its snake_case key
 * by @field:SerializedName. Scheduling values such as dates, times, the timezone offset and the
 * weekday flags sit beside display values like selector and placement. Targeting and frequency
 * rules are nested in NewTargeting and Frequency.
 */
package ru.sysavik.client.network.response.stories

import com.google.gson.annotations.SerializedName
/**
 * newTargeting, frequency, settingsSplits and dayOfWeek have no default, so Kotlin callers must
 * pass them. Both lists are nullable and may contain null elements.
 */
data class FormsItem(
    @field:SerializedName("template") val template: Int = 0,
    @field:SerializedName("end_date") val endDate: String = "",
    @field:SerializedName("pinned") val pinned: Boolean = false,
    @field:SerializedName("new_targeting") val newTargeting: NewTargeting,
    @field:SerializedName("embed_selector") val embedSelector: Boolean = false,
    @field:SerializedName("end_time") val endTime: String = "",
    @field:SerializedName("active") val active: Boolean = false,
    @field:SerializedName("test_group") val testGroup: String = "",
    @field:SerializedName("frequency") val frequency: Frequency,
    @field:SerializedName("settings_splits") val settingsSplits: List<SettingsSplitsItem?>?,
    @field:SerializedName("start_time") val startTime: String = "",
    @field:SerializedName("button_template") val buttonTemplate: String = "",
    @field:SerializedName("name") val name: String = "",
    @field:SerializedName("timezone_minutes") val timezoneMinutes: Int = 0,
    @field:SerializedName("selector") val selector: String = "",
    @field:SerializedName("id") val id: Int = 0,
    @field:SerializedName("placement") val placement: String = "",
    @field:SerializedName("container_id") val containerId: String = "",
    @field:SerializedName("start_date") val startDate: String = "",
    @field:SerializedName("day_of_week") val dayOfWeek: List<Boolean?>?
)
