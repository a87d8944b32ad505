package ru.sysavik.client.network.response.stories

import json.JsonField

/**
 * Only newTargeting, frequency, settingsSplits and dayOfWeek have no defaults, so they must be
 * passed on construction. Both list fields and their elements may be null, and every other field
 * falls back to 0, false or an empty string. Dates and times stay raw strings, next to an integer
 * minutes offset.
 */
data class FormsItem(
    @field:JsonField("template") val template: Int = 0,
    @field:JsonField("end_date") val endDate: String = "",
    @field:JsonField("pinned") val pinned: Boolean = false,
    @field:JsonField("new_targeting") val newTargeting: NewTargeting,
    @field:JsonField("embed_selector") val embedSelector: Boolean = false,
    @field:JsonField("end_time") val endTime: String = "",
    @field:JsonField("active") val active: Boolean = false,
    @field:JsonField("test_group") val testGroup: String = "",
    @field:JsonField("frequency") val frequency: Frequency,
    @field:JsonField("settings_splits") val settingsSplits: List<SettingsSplitsItem?>?,
    @field:JsonField("start_time") val startTime: String = "",
    @field:JsonField("button_template") val buttonTemplate: String = "",
    @field:JsonField("name") val name: String = "",
    @field:JsonField("timezone_minutes") val timezoneMinutes: Int = 0,
    @field:JsonField("selector") val selector: String = "",
    @field:JsonField("id") val id: Int = 0,
    @field:JsonField("placement") val placement: String = "",
    @field:JsonField("container_id") val containerId: String = "",
    @field:JsonField("start_date") val startDate: String = "",
    @field:JsonField("day_of_week") val dayOfWeek: List<Boolean?>?
)
