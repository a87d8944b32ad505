package converters

import app.checkout.LoyaltyProfile
import ru.sysavik.client.network.response.authorization.LoyaltyProfileResponse

/**
 * Every field is carried over as it came, nulls included.
 */
fun LoyaltyProfileResponse.toLoyaltyProfile(): LoyaltyProfile = LoyaltyProfile(
    birthDay,
    email,
    name,
    phone,
    loyaltyId,
    loyaltyCard,
    totalPointBalance,
    isNewComarch
)
