package ru.sysavik.client.network_wl.request

import com.google.gson.v.b

/**
 * Each flag maps to a separate channel: SMS, push and email.
 */
data class SettingNotificationsRequest(
    @b("notify_sms")
    val isSmsChecked: Boolean,
    @b("notify_push")
    val isPushChecked: Boolean,
    @b("notify_email")
    val isEmailChecked: Boolean
)
