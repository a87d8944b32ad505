/*
 * Gson request body mapping three notification switches for SMS, push and email onto notify_sms,
 * notify_push and notify_email booleans.
 */
package ru.sysavik.client.network_wl.request

import com.google.gson.annotations.SerializedName
data class SettingNotificationsRequest(
    @SerializedName("notify_sms")
    val isSmsChecked: Boolean,
    @SerializedName("notify_push")
    val isPushChecked: Boolean,
    @SerializedName("notify_email")
    val isEmailChecked: Boolean
)
