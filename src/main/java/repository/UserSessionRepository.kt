/*
 * Declares the user's account state: profile loading, editing and saving; login and registration
 * state; the onboarding flag; bonus balance; notification and push settings; logout; and account
 * deletion. The profile is reachable as a Flow of nullable Profile through observeProfile, as a
 * direct nullable loyalty read, and through getProfile, which suspends and returns only
 * Serializable.
 */
package repository

public abstract interface UserSessionRepository {

    public abstract suspend fun setEmail(p0: String)

    public abstract suspend fun saveProfile(p0: app.checkout.Profile)

    public abstract fun clearProfile()

    public abstract fun clearCache(): Unit

    public abstract fun setOnboardingShown()

    public abstract suspend fun editProfile(p0: String, p1: String, p2: String, p3: String)

    public abstract suspend fun getBonusBalance(p0: String): Double

    public abstract fun getLoyaltyProfile(): app.checkout.LoyaltyProfile?

    public abstract suspend fun updateNotificationSettings(p0: Boolean, p1: Boolean, p2: Boolean)

    public abstract fun getProfileEvents(): kotlinx.coroutines.flow.Flow<*>

    public abstract fun resetRegistration()

    public abstract fun getAnalyticsData(): app.analytics.AnalyticsData

    public abstract suspend fun deleteAccount(): java.io.Serializable

    public abstract suspend fun refreshProfile()

    public abstract suspend fun setPushEnabled(p0: Boolean)

    public abstract fun isLoggedIn(): Boolean

    public abstract fun clear()

    /**
     * Typed as Serializable, so callers must check the concrete type before using the result as a
     * profile.
     */
    public abstract suspend fun getProfile(): java.io.Serializable

    public abstract fun getRegistrationState(): app.checkout.RegistrationState

    public abstract suspend fun logout()

    public abstract fun observeProfile(): kotlinx.coroutines.flow.Flow<app.checkout.Profile?>

    public abstract fun isAuthorized(): Boolean

    public abstract fun isOnboardingShown(): Boolean

    public abstract fun isProfileFilled(): Boolean

    public abstract suspend fun updateProfile(p0: app.checkout.Profile)
}
