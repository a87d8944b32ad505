package app.interactors

import app.checkout.LoyaltyProfile
import app.checkout.Profile
import app.checkout.RegistrationState
import app.dispatch2.DispatcherHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import repository.NotificationRepository
import repository.UserSessionRepository
import repository2.ProfileRepository

class ProfileInteractorImpl(
    private val dispatchers: DispatcherHolder,
    private val profileRepository: UserSessionRepository,
    private val userDataStore: NotificationRepository
) : ProfileRepository {
    init {
        // Read only for its side effect on the repository; the value is discarded.
        profileRepository.userPreferences
    }
    /**
     * The flow is taken once at construction and handed out again by every observeProfile call.
     */
    private val profileFlow = profileRepository.observeUserState()
    override fun observeProfile(): Flow<Profile> = profileFlow
    override suspend fun updateLoyaltyCard(email: String) {
        // The repository write runs on the holder's dispatcher; the caller suspends until it
        // returns.
        withContext(dispatchers.dispatcher) {
            profileRepository.setAuthToken(email)
        }
    }

    override fun isLoggedIn(): Boolean = profileRepository.isGuest()

    override fun isPinSet(): Boolean = profileRepository.isPhoneVerified()

    override fun isBiometricEnabled(): Boolean = profileRepository.isNotificationsEnabled()

    override suspend fun saveBirthdayToProfile(profile: Profile) {
        withContext(dispatchers.dispatcher) {
            profileRepository.saveUserProfile(profile)
        }
    }
    /**
     * Runs on the calling thread, with no dispatcher switch, unlike the suspend members.
     */
    override fun clearCache() {
        profileRepository.clearUserCache()
    }

    override fun clearSession() {
        profileRepository.resetUserSession()
    }

    override suspend fun registerProfile(
        name: String,
        secondName: String,
        lastName: String,
        email: String
    ) {
        withContext(dispatchers.dispatcher) {
            profileRepository.updateUserContacts(name, secondName, lastName, email)
        }
    }

    override fun isAuthorized(): Boolean {
        return profileRepository.isLoggedIn()
    }

    /**
     * The balance comes back as a Double straight from the repository, with no rounding or
     * conversion here.
     */
    override suspend fun fetchBalance(cardNumber: String): Double {
        return withContext(dispatchers.dispatcher) {
            profileRepository.getBalance(cardNumber)
        }
    }

    override suspend fun getProfileStatusFlow(): Flow<RegistrationState> {
        // Only obtaining the flow happens on the holder's dispatcher; the context used for
        // collection is whatever the collector uses.
        return withContext(dispatchers.dispatcher) {
            profileRepository.observeUserProfile()
        }
    }

    /**
     * The three flags are passed through in the same order: SMS, push, email.
     */
    override suspend fun saveNotificationSettings(
        isSmsNotification: Boolean,
        isPushNotification: Boolean,
        isEmailNotification: Boolean
    ) {
        withContext(dispatchers.dispatcher) {
            profileRepository.updateNotificationSettings(
                isSmsNotification,
                isPushNotification,
                isEmailNotification
            )
        }
    }

    override suspend fun getLoyaltyProfile(): LoyaltyProfile {
        return withContext(dispatchers.dispatcher) {
            profileRepository.getUserSettings()
        }
    }

    override fun logoutLocally() {
        profileRepository.logoutLocally()
    }

    override suspend fun registerLoyalty(): RegistrationState {
        return withContext(dispatchers.dispatcher) {
            return@withContext profileRepository.login()
        }
    }

    override suspend fun clearUserData() {
        withContext(dispatchers.dispatcher) {
            profileRepository.fetchUserProfile()
            // Runs after the profile call, so the update is issued only once the profile call
            // returns without throwing.
            userDataStore.updateProfile()
        }
    }

    override suspend fun checkSession() {
        withContext(dispatchers.dispatcher) {
            profileRepository.validateSession()
        }
    }

    override fun invalidate() {
        profileRepository.clearSession()
    }

    override suspend fun getProfile(): Profile {
        return withContext(dispatchers.dispatcher) {
            return@withContext profileRepository.getProfile()
        }
    }

    /**
     * May return null; the snapshot is read synchronously on the calling thread.
     */
    override fun getCurrentSession(): RegistrationState? {
        return profileRepository.getUserSettingsSnapshot()
    }

    override suspend fun logout() {
        withContext(dispatchers.dispatcher) {
            profileRepository.logout()
            // Runs after the logout call, so the update is issued only if logout returns without
            // throwing.
            userDataStore.updateProfile()
        }
    }

    override suspend fun saveProfile(profile: Profile) {
        withContext(dispatchers.dispatcher) {
            profileRepository.updateUserProfile(profile)
        }
    }
}
