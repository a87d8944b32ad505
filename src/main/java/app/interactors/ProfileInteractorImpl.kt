/*
 * Implements ProfileRepository by forwarding every call to the UserSessionRepository. Each suspend
 * method runs its repository work on dispatchers.dispatcher through withContext and suspends the
 * caller until that work returns, while the plain methods run on the caller's thread. The profile
 * flow is fetched once when the object is built. login and logout also call
 * NotificationRepository.refreshNotifications after the session call, in the same dispatcher
 * block.
 */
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
    internal val profileRepository: UserSessionRepository,
    private val userDataStore: NotificationRepository
) : ProfileRepository {
    init {
        // Read only for its side effect on the repository; the value is discarded.
        profileRepository.getAnalyticsData()
    }
    /**
     * Initializers run in source order, so this is fetched after the init block's call, and every
     * observeProfile caller gets this same Flow instance.
     */
    private val profileFlow = profileRepository.observeProfile()
    override fun observeProfile(): Flow<Profile?> = profileFlow
    override suspend fun updateEmail(email: String) {
        // Any exception from setEmail passes through withContext to the caller of updateEmail.
        withContext(dispatchers.dispatcher) {
            profileRepository.setEmail(email)
        }
    }

    /**
     * These three checks run synchronously and answer with the repository's isOnboardingShown,
     * isProfileFilled and isAuthorized results.
     */
    override fun isLoggedIn(): Boolean = profileRepository.isOnboardingShown()

    override fun isPinSet(): Boolean = profileRepository.isProfileFilled()

    override fun isBiometricEnabled(): Boolean = profileRepository.isAuthorized()

    override suspend fun setProfile(profile: Profile) {
        withContext(dispatchers.dispatcher) {
            profileRepository.updateProfile(profile)
        }
    }
    override fun clearCache() {
        profileRepository.clearCache()
    }

    override fun clearSession() {
        // Nothing else is reset here; the whole effect is the repository's setOnboardingShown
        // call.
        profileRepository.setOnboardingShown()
    }

    override suspend fun updateProfile(
        name: String,
        secondName: String?,
        lastName: String,
        email: String
    ) {
        withContext(dispatchers.dispatcher) {
            // A null secondName becomes the empty string, so editProfile always gets a non-null
            // value: updateProfile("Ann", null, "Lee", e) sends "".
            profileRepository.editProfile(name, secondName.orEmpty(), lastName, email)
        }
    }

    override fun isAuthorized(): Boolean {
        return profileRepository.isLoggedIn()
    }

    override suspend fun getBalance(cardNumber: String): Double {
        return withContext(dispatchers.dispatcher) {
            profileRepository.getBonusBalance(cardNumber)
        }
    }

    override suspend fun observeAuth(): Flow<RegistrationState> {
        // withContext covers only the getProfileEvents call that returns the flow. Later
        // collection runs in the collector's own context, not on this dispatcher.
        return withContext(dispatchers.dispatcher) {
            profileRepository.getProfileEvents() as Flow<RegistrationState>
        }
    }

    override suspend fun updateNotificationSettings(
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

    override suspend fun getSettings(): LoyaltyProfile? {
        return withContext(dispatchers.dispatcher) {
            profileRepository.getLoyaltyProfile()
        }
    }

    override fun clearUserData() {
        profileRepository.resetRegistration()
    }

    /**
     * Its callers are the adult gate's "I am 18" and the sign-in's adult check: the user's age is
     * recorded as confirmed (on the device, then in a signed-in user's profile).
     */
    override suspend fun checkSession(): RegistrationState {
        return withContext(dispatchers.dispatcher) {
            // The state below is read only after this call returns, so the result reflects the
            // update.
            updateAdultProfileCoroutine(true)
            return@withContext profileRepository.getRegistrationState()
        }
    }

    override suspend fun login() {
        withContext(dispatchers.dispatcher) {
            // deleteAccount runs first; if it throws, refreshNotifications is skipped and the
            // exception reaches the caller.
            profileRepository.deleteAccount()
            userDataStore.refreshNotifications()
        }
    }

    override suspend fun refreshProfile() {
        withContext(dispatchers.dispatcher) {
            // The user's data goes (the app's reload after a failed token refresh asks for it).
            profileRepository.clearProfile()
        }
    }

    override fun invalidate() {
        // Runs on the caller's thread, unlike refreshProfile, which clears through the dispatcher.
        profileRepository.clear()
    }

    override suspend fun getProfile(): Profile {
        return withContext(dispatchers.dispatcher) {
            return@withContext profileRepository.getProfile() as Profile
        }
    }

    /**
     * The snapshot is read synchronously on the calling thread.
     */
    override fun getCurrentSession(): RegistrationState {
        // Unlike checkSession, this does no adult-profile update before reading the state.
        return profileRepository.getRegistrationState()
    }

    override suspend fun logout() {
        withContext(dispatchers.dispatcher) {
            // The order matches login: the session call comes first, and a throw from it skips the
            // notification refresh.
            profileRepository.logout()
            userDataStore.refreshNotifications()
        }
    }

    override suspend fun saveProfile(profile: Profile) {
        withContext(dispatchers.dispatcher) {
            // Uses the same dispatcher switch as setProfile but calls the repository's saveProfile
            // instead of updateProfile.
            profileRepository.saveProfile(profile)
        }
    }
}
