/*
 * Declares profile, session and loyalty operations. Suspend calls load, save and update the
 * profile, the email and the notification settings, read a loyalty balance and check the session.
 * Synchronous calls answer the auth, login, PIN and biometric flags, and clear the cache, the
 * session or the user data. Auth state comes as RegistrationState through observeAuth,
 * checkSession and getCurrentSession, and the profile comes through observeProfile.
 */
package repository2

import app.checkout.LoyaltyProfile
import app.checkout.Profile
import app.checkout.RegistrationState
import kotlinx.coroutines.flow.Flow

interface ProfileRepository {

    suspend fun updateEmail(email: String)

    suspend fun setProfile(loyaltyProfile: Profile)

    fun clearCache()

    fun clearSession()

    /**
     * Registers the signed-in user's profile: name, email, phone and birthday (in that order).
     */
    suspend fun updateProfile(
        name: String,
        email: String?,
        phone: String,
        birthDate: String
    )

    fun isAuthorized(): Boolean

    /**
     * Answers the balance as a Double for the given loyalty id.
     */
    suspend fun getBalance(loyaltyId: String): Double

    suspend fun observeAuth(): Flow<RegistrationState?>

    suspend fun updateNotificationSettings(
        sms: Boolean,
        email: Boolean,
        push: Boolean
    )

    suspend fun getSettings(): LoyaltyProfile?

    fun clearUserData()

    suspend fun login()

    suspend fun refreshProfile()

    /**
     * Suspend and non-null, while getCurrentSession answers synchronously.
     */
    suspend fun checkSession(): RegistrationState

    fun invalidate()

    fun getCurrentSession(): RegistrationState

    suspend fun getProfile(): Profile

    suspend fun logout()

    fun observeProfile(): Flow<Profile?>

    fun isLoggedIn(): Boolean

    fun isPinSet(): Boolean

    fun isBiometricEnabled(): Boolean

    suspend fun saveProfile(loyaltyProfile: Profile)
}
