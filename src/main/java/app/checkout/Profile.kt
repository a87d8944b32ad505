/*
 * Serializable profile snapshot with names, contacts, notification switches, saved addresses and
 * loyalty data; only the birthday, loyalty card and loyalty id may be null.
 */
package app.checkout

import ru.sysavik.client.entity.Address

import java.io.Serializable

data class Profile(
    val id: Int,
    val name: String,
    val secondName: String,
    val lastName: String,
    val email: String,
    val phoneNumber: String,
    val birthDay: String?,
    val loyaltyCard: String?,
    val isSmsNotification: Boolean,
    val isPushNotification: Boolean,
    val isEmailNotification: Boolean,
    val address: List<Address>,
    val isUserAdult: Boolean,
    val loyaltyId: String?
) : Serializable
