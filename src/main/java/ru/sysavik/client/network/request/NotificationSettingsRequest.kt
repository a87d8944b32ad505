/*
 * Gson request body for notification preferences, mapping camelCase properties to snake_case JSON
 * keys.
 */
package ru.sysavik.client.network.request

import com.google.gson.annotations.SerializedName
data class NotificationSettingsRequest(
        @field:SerializedName("phone") val phone: String,
        @field:SerializedName("email") val email: String? = null,
        @field:SerializedName("notify_sms") val notifySms: Boolean,
        @field:SerializedName("notify_push") val notifyPush: Boolean,
        @field:SerializedName("notify_email") val notifyEmail: Boolean
)
