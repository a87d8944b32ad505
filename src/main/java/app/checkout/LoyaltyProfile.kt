/*
 * Serializable loyalty-program profile; every field is nullable, so any may be absent.
 */
package app.checkout

import java.io.Serializable

data class LoyaltyProfile(
    val birthDay: String?,
    val email: String?,
    val name: String?,
    val phone: String?,
    val loyaltyId: String?,
    val loyaltyCard: String?,
    val totalPointBalance: Double?,
    val isNewComarch: Boolean?,
) : Serializable
