/*
 * Holds a user profile parsed by Gson from profile endpoint JSON; @SerializedName binds each
 * property to its snake_case key, so renaming a property leaves the wire format unchanged.
 */
package ru.sysavik.client.network_wl.response.profile

import com.google.gson.annotations.SerializedName
/**
 * Only loyaltyCardNumber is nullable, yet Gson skips Kotlin null checks, so other fields can still
 * be null when keys are missing.
 */
data class ProfileResponse(
    @SerializedName("created_at")
    val createdAt: String,
    @SerializedName("updated_at")
    val updatedAt: String,
    @SerializedName("email")
    val email: String,
    @SerializedName("loyalty_card")
    val loyaltyCardNumber: String?,
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("phone")
    val phone: String,
    @SerializedName("yandex_id")
    val yandexId: String,
    @SerializedName("notify_sms")
    val isSmsChecked: Boolean,
    @SerializedName("notify_push")
    val isPushChecked: Boolean,
    @SerializedName("notify_email")
    val isEmailChecked: Boolean,
)
