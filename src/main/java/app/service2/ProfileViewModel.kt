/*
 * Backs the profile screen: it loads the stored profile, derives the loyalty card row state from
 * whether the profile has a loyalty id, and reports menu and card analytics. Card registration
 * runs from updateBirthDayAndRegisterLoyalty through handleLoyaltyCardRegistration to
 * registerLoyalty, which polls makeLoyaltyRequest until the settings carry a loyalty id. Results
 * reach the screen as LiveData values, one-shot events and two channel-backed flows. The loading
 * flag and retryDelayMillis are shared by these coroutines, and the delay goes back to 5000 ms
 * once a polling round with retry set finishes.
 */
package app.service2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.checkout.AgeValidator.isAdult
import app.checkout.Profile
import app.featureflags.RedesignMainFlag
import analytics.api.AnalyticsErrorReporter
import analytics.api.MapScreenEvents
import callbacks.PhoneScreenCallbacks
import core.base.BaseViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import livedata.SingleLiveEvent
import picker.Selector
import repository2.FeatureToggleRepository
import repository2.ProfileRepository

class ProfileViewModel(
    savedStateHandle: SavedStateHandle,
    internal val profileInteractor: ProfileRepository,
    internal val featureTogglesInteractor: FeatureToggleRepository,
    featuresManager: Selector,
    private val analytics: MapScreenEvents,
    private val analyticsLoyaltyCard: PhoneScreenCallbacks,
    private val firebaseCrashlyticsClient: AnalyticsErrorReporter,
) : BaseViewModel() {
    internal val profileLiveData = MutableLiveData<Profile>()
    /**
     * The public name refers to the same MutableLiveData object, so anything holding it can also
     * set values; the same holds for each exposed pair below.
     */
    val profileView = profileLiveData

    private val dismissEvent = SingleLiveEvent<Unit>()
    val dismissEventView = dismissEvent

    private val cardErrorEvent = SingleLiveEvent<Unit>()
    val cardErrorEventView = cardErrorEvent

    private val findCardEvent = SingleLiveEvent<Unit>()
    val findCardEventView = findCardEvent

    private val findCardResult = SingleLiveEvent<Double>()
    val findCardResultView = findCardResult

    private val registerEvent = SingleLiveEvent<Unit>()
    val registerEventView = registerEvent

    /**
     * A plain Channel() has no buffer, so send suspends until retryFlow's collector takes the
     * value.
     */
    private val retryChannel = Channel<Unit>()
    val retryFlow = retryChannel.receiveAsFlow()

    internal val loyaltyCardState = MutableLiveData<LoyaltyCardState>()
    val loyaltyCardStateView = loyaltyCardState

    private val loadingLiveData = MutableLiveData<Boolean>()
    val loadingLiveDataView = loadingLiveData

    private val navigationEvent = SingleLiveEvent<Unit>()
    val navigationEventView = navigationEvent

    // A signed-in user whose card is not released is offered it by hand.
    private val manualIssueChannel = Channel<Unit>()
    val profile = manualIssueChannel.receiveAsFlow()

    /**
     * Starts at 5000 ms and doubles on each miss in makeLoyaltyRequest, so the waits run 5000,
     * 10000, 20000 ms and so on.
     */
    private var retryDelayMillis = 5000L

    /**
     * Read from the selector once at construction; isLoyaltyEnabled returns this cached value.
     */
    private val loyaltyEnabled = featuresManager.matches(RedesignMainFlag)

    init {
        launch { profileLiveData.value = profileInteractor.getProfile() }
        launch {
            val profile = profileInteractor.getProfile()
            // A null or empty loyalty id shows the empty unregistered row; any other id, such as
            // "123", shows Released with the default card title.
            loyaltyCardState.value = if (profile.loyaltyId.isNullOrEmpty()) {
                LoyaltyCardState.Unregistered.Empty
            } else {
                LoyaltyCardState.Released()
            }
        }
        // Each later change of the stored profile (sign-up, edit) reaches the header and the card row.
        launch { observeProfileLoyalty() }
        launch { subscribeToProfile() }
        analytics.logOnboardingSkipped()
    }

    fun onDialogVisibilityChanged(visible: Boolean) {
        // Only hiding the dialog fires the dismiss event; showing it does nothing.
        if (!visible) {
            dismissEvent.value = Unit
        }
    }

    fun trackPageView() {
        analytics.logEmptyStateShown()
    }

    fun trackRegistrationStart() {
        analytics.logRegistrationDone()
        analytics.logFavoritesEmpty()
    }

    fun trackCloseButton() {
        analytics.logAboutLinkClicked()
    }

    fun trackCardShown() {
        analytics.logContactsOpened()
    }

    fun trackCardFlowOpen() {
        analytics.logRegistrationDone()
        analytics.logHelpContact()
    }

    fun trackBannerTap() {
        analytics.logLoginCancelled()
    }

    fun trackLoyaltyCardTitle(title: String) {
        analyticsLoyaltyCard.showCodeHint(title)
    }

    fun trackAction() {
        analytics.logContactsClosed()
    }

    fun logError(throwable: Exception, reason: List<Pair<String, String>>) {
        // Passes the exception and its key/value pairs straight to the error reporter.
        firebaseCrashlyticsClient.reportErrorWithParams(throwable, reason)
    }

    // The profile menu's rows: each tap is reported before its screen opens.
    fun onAddressClick() {
        analytics.logMenuItem(MENU_SOURCE, "addresses")
    }

    fun onEditProfileClick() {
        analytics.logProfileEdit(MENU_SOURCE)
    }

    fun onNotificationsClick() {
        analytics.logNotificationsOpened()
    }

    fun onSupportClick() {
        analytics.logHelpOpened()
    }

    fun onAppClick() {
        analytics.logMenuItem(MENU_SOURCE, "about")
    }

    /** The card row's release button asks for the birthday the card is registered with. */
    fun onCardReleaseClick() {
        navigationEvent.value = Unit
    }

    fun isLoyaltyEnabled(): Boolean {
        return loyaltyEnabled
    }

    fun startLoyaltyRequest() {
        launch { manualReleaseLoyaltyCard(true) }
            .invokeOnCompletion(ProfileLoadingErrorHandler(this))
    }

    fun updateBirthDayAndRegisterLoyalty(birthDay: String?) {
        launch {
            loadingLiveData.value = true
            val profile = profileInteractor.getProfile()
            profileInteractor.setProfile(profile.copy(birthDay = birthDay))
            // A null birthday makes this comparison false, so it goes to the find-card branch with
            // an adult one.
            if (birthDay?.isAdult() == true) {
                // This starts its own coroutine and sets and clears the loading flag itself.
                handleLoyaltyCardRegistration()
            } else {
                findCardEvent.value = null
                profileInteractor.clearCache()
            }
        }.invokeOnCompletion {
            loadingLiveData.value = false
        }
    }

    private fun handleLoyaltyCardRegistration() {
        launch {
            loadingLiveData.value = true
            val profile = profileInteractor.getProfile()
            val loyaltyProfile = profileInteractor.getSettings()
            // No loyalty settings: the case is chosen from the profile's loyalty id and the
            // three-valued adulthood check. If the profile already has a loyalty id, none of the
            // cases match and nothing happens.
            if (loyaltyProfile == null) {
                when {
                    // No birthday and no PIN: a card error is raised and the user data is cleared.
                    profile.loyaltyId.isNullOrEmpty() &&
                        isAdultByBirthDay(profile) == null &&
                        !profileInteractor.isPinSet() -> {
                        cardErrorEvent.value = null
                        profileInteractor.clearUserData()
                    }
                    profile.loyaltyId.isNullOrEmpty() &&
                        isAdultByBirthDay(profile) == true -> {
                        registerLoyalty(true)
                    }
                    // A minor with biometrics off gets the find-card event and the cache is
                    // cleared. A minor with biometrics on falls through with no action.
                    profile.loyaltyId.isNullOrEmpty() &&
                        isAdultByBirthDay(profile) == false &&
                        !profileInteractor.isBiometricEnabled() -> {
                        findCardEvent.value = null
                        profileInteractor.clearCache()
                    }
                }
                return@launch
            } else if (loyaltyProfile.birthDay == null) {
                // The program's record has no birthday yet: the card is registered with the one
                // just given.
                registerLoyalty(true)
                return@launch
            }
            // loyaltyProfile.birthDay is non-null here because of the branch above; the program's
            // birthday fills the profile only when the profile has none.
            if (profile.birthDay.isNullOrEmpty() && loyaltyProfile.birthDay.toString().isNotEmpty()) {
                profileInteractor.saveProfile(profile.copy(birthDay = loyaltyProfile.birthDay))
            }
            if (!profile.loyaltyId.isNullOrEmpty()) {
                showFindCardDialog(profile.loyaltyId)
            }
        }.invokeOnCompletion {
            loadingLiveData.value = false
        }
    }

    // Null when the profile has no birth day set.
    internal fun isAdultByBirthDay(profile: Profile): Boolean? =
        profile.birthDay?.takeUnless { it.isBlank() }?.let { it.isAdult() }

    internal suspend fun registerLoyalty(retry: Boolean) {
        // The register event fires before the login. Polling starts only if the settings read
        // right after the login have no loyalty id.
        registerEvent.value = Unit
        profileInteractor.login()
        // The loyalty data the login brought comes from the loyalty profile.
        val loyaltyData = profileInteractor.getSettings()
        if (loyaltyData?.loyaltyId == null) {
            makeLoyaltyRequest(retry)
        }
    }

    // Polls until a card number is issued, doubling the delay after each miss.
    private suspend fun makeLoyaltyRequest(retry: Boolean) {
        delay(retryDelayMillis)
        val loyaltyData = runCatching {
            profileInteractor.login()
            profileInteractor.getSettings()
        }.getOrNull()
        // A failed login or settings read counts as a miss through runCatching, so it also doubles
        // the delay and retries.
        if (loyaltyData?.loyaltyId != null) {
            profileInteractor.getProfile()
        } else {
            retryDelayMillis *= 2
            makeLoyaltyRequest(retry)
        }
        if (retry) {
            // With retry set, a settings value whose isNewComarch is not true shows the balance
            // for its loyalty id, if there is one. Otherwise the retry flow is signalled. Both
            // paths clear the session and reset the delay.
            if (loyaltyData?.isNewComarch != true) {
                loyaltyData?.loyaltyId?.let {
                    showFindCardDialog(it)
                }
                profileInteractor.clearSession()
                retryDelayMillis = 5000L
            } else {
                retryChannel.send(Unit)
                profileInteractor.clearSession()
                retryDelayMillis = 5000L
            }
        }
    }

    /** With manual card issue on, a signed-in user whose card is not released is offered it. */
    internal suspend fun handleManualLoyaltyCardIssue() {
        if (profileInteractor.getProfile().loyaltyId.isNullOrEmpty()) {
            manualIssueChannel.send(Unit)
        }
    }

    private suspend fun showFindCardDialog(cardNumber: String) {
        // Nothing is fetched for a logged-in user. Otherwise the card's balance is published as a
        // Double and the session is cleared.
        if (profileInteractor.isLoggedIn()) return
        val result = profileInteractor.getBalance(cardNumber)
        findCardResult.value = result
        profileInteractor.clearSession()
    }

    private companion object {
        /**
         * Passed as the source argument of the menu analytics events.
         */
        const val MENU_SOURCE = "profile"
    }
}
