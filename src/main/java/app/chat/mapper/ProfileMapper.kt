/*
 * Converts in both directions between the network profile and the app's Profile: toProfile copies
 * the response fields in order, and toRequest sends only four fields.
 */
package app.chat.mapper

import app.checkout.Profile
import mapping.toAddress
import ru.sysavik.client.network.request.ProfileRequest
import ru.sysavik.client.network.response.authorization.ProfileResponse

/**
 * Maps the profile answer to [Profile] and a [Profile] to the profile update request.
 */
object ProfileMapper {

    /**
     * A null address list becomes an empty list.
     */
    fun toProfile(response: ProfileResponse): Profile = with(response) {
        Profile(
            id,
            name,
            secondName,
            lastName,
            email,
            phone,
            birthDay,
            loyaltyCard,
            notificationSMS,
            notificationPush,
            notificationEmail,
            address?.map { it.toAddress() } ?: emptyList(),
            isAdult,
            loyaltyId
        )
    }

    /**
     * An empty name or email is sent as null, and the loyalty card loses all whitespace, so "1234
     * 5678" is sent as "12345678".
     */
    fun toRequest(profile: Profile): ProfileRequest = with(profile) {
        ProfileRequest(
            name.takeIf { it.isNotEmpty() },
            email.takeIf { it.isNotEmpty() },
            loyaltyCard?.filterNot { it.isWhitespace() },
            isUserAdult
        )
    }
}
