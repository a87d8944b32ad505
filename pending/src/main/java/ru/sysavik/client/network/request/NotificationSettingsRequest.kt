package ru.sysavik.client.network.request

import serialization.JsonName

/**
 * Only email may be omitted and defaults to null; the three notify flags use snake_case keys.
 */
data class NotificationSettingsRequest(
        @field:JsonName("phone") val phone: String,
        @field:JsonName("email") val email: String? = null,
        @field:JsonName("notify_sms") val notifySms: Boolean,
        @field:JsonName("notify_push") val notifyPush: Boolean,
        @field:JsonName("notify_email") val notifyEmail: Boolean
)
