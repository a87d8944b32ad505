/*
 * Backs the profile edit screen. It loads the stored profile, tracks the name, email and loyalty
 * card the user types, and exposes LiveData for save availability, validation errors, loading and
 * one-shot events. The init block starts two coroutines: one fetches the profile and the other
 * collects profile updates through ProfileCollector. ProfileCollector records the baseline values
 * that hasChanges compares against. Saving copies the edits onto the last observed profile, while
 * logout disables the token toggle, logs out and clears the cart.
 */
package app.viewmodel.owner

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import analytics.api.AddressAnalytics
import analytics.api.MapScreenEvents
import analytics.api.StoreListAnalytics
import app.checkout.CardNumberValidator.isCardNumber
import app.checkout.EmailValidator
import app.checkout.NameValidator
import app.checkout.Profile
import app.profile.edit.InputField
import content.ContentState
import core.base.BaseViewModel
import livedata.SingleLiveEvent
import picker.Selector
import repository2.CartRepository
import repository2.ProfileRepository
import repository2.ToggleRepository
import ru.sysavik.client.network.exception.HttpException
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

class EditProfileViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val profileInteractor: ProfileRepository,
    private val tokenInteractor: ToggleRepository,
    private val analytics: MapScreenEvents,
    private val appsFlyer: StoreListAnalytics,
    private val firebaseAnalyticClient: AddressAnalytics,
    private val featuresManager: Selector,
    private val cartInteractor: CartRepository,
) : BaseViewModel() {
    /**
     * Current user input, which starts empty and is set only by the matching on*Changed callbacks,
     * never from the loaded profile.
     */
    private var name: String = ""
    private var email: String = ""
    private var loyaltyCardNumber: String = ""

    /**
     * Baseline values from the latest observed profile, written by ProfileCollector and read by
     * hasChanges to decide whether anything was edited.
     */
    private var initialName = ""
    private var initialEmail = ""
    private var initialLoyaltyCardNumber = ""

    val saveEnabled = MutableLiveData<Boolean>()
    val profileState = MutableLiveData<Profile>()

    val emailInvalid = MutableLiveData<Boolean>()
    val navigationEvents = SingleLiveEvent<Unit>()
    val logoutEvents = SingleLiveEvent<Unit>()
    val saveResultEvents = SingleLiveEvent<Boolean>()
    val pendingNavigation = SingleLiveEvent<Unit>()
    val toastMessage = SingleLiveEvent<String>()

    /**
     * Pairs the field to focus with a flag, and is posted once in init when saved state carries a
     * field_focus argument.
     */
    val dialogState = MutableLiveData<Pair<InputField, Boolean>>()

    private val loadingStateLiveData = MutableLiveData<ContentState>()
    val loadingState: LiveData<ContentState> get() = loadingStateLiveData

    private val emailAlreadyExistsState = MutableLiveData<Boolean>()
    val emailAlreadyExistsLive: LiveData<Boolean> get() = emailAlreadyExistsState

    init {
        launch {
            loadingStateLiveData.value = ContentState.PROGRESS

            analytics.logDeliveryAddressRemoved()

            profileInteractor.getProfile()

            val args = savedStateHandle.get<InputField>("field_focus")
            if (args != null) {
                dialogState.value = Pair(args, true)
            }

            loadingStateLiveData.value = ContentState.CONTENT
        }

        // Runs apart from the loading coroutine so later profile updates keep arriving, and
        // distinctUntilChanged skips an emission equal to the previous profile.
        launch {
            profileInteractor.observeProfile().filterNotNull().distinctUntilChanged()
                .collect(ProfileCollector(this@EditProfileViewModel))
        }
    }

    private fun hasChanges(): Boolean {
        // Whitespace is stripped only from the typed card, so typing 1234 5678 against a stored
        // 12345678 counts as unchanged. Name and email compare exactly, so a trailing space in the
        // name counts as a change.
        val cardChanged = loyaltyCardNumber.filterNot(Char::isWhitespace) != initialLoyaltyCardNumber
        return name != initialName || email != initialEmail || cardChanged
    }

    private fun isFormValid(): Boolean {
        val isNameValid = !name.isBlank() && NameValidator.isValidName(name)
        val isEmailValid = email.isNotEmpty() && EmailValidator.isValidEmail(email)
        // An empty loyalty card is accepted, so the card is optional while name and email are
        // required.
        val isLoyaltyValid = loyaltyCardNumber.isCardNumber() || loyaltyCardNumber.isEmpty()
        return isNameValid && isEmailValid && isLoyaltyValid
    }

    fun onNameChanged(newName: String) {
        name = newName
        // Save is enabled only when the whole form is valid and at least one field differs from
        // its baseline, and each change handler recomputes this.
        saveEnabled.value = isFormValid() && hasChanges()
    }

    fun onEmailChanged(newEmail: String) {
        email = newEmail
        saveEnabled.value = isFormValid() && hasChanges()

        // Clears the server-reported duplicate email flag as soon as the email is edited, so that
        // error does not stay on new input.
        if (emailAlreadyExistsState.value == true) {
            emailAlreadyExistsState.value = false
        }
    }

    fun onLoyaltyCardChanged(card: String) {
        loyaltyCardNumber = card
        saveEnabled.value = isFormValid() && hasChanges()
        emailInvalid.value = false
    }

    fun validateEmail() {
        // Checks the loyalty card value: an empty card gives no error, while a non-empty one that
        // fails isCardNumber sets emailInvalid to true.
        val isCorrectEmail = loyaltyCardNumber.isCardNumber()
        val showError = !isCorrectEmail && loyaltyCardNumber.isNotEmpty()

        if (showError) {
            analytics.logRetryDismissed()
        }
        emailInvalid.value = showError
        saveEnabled.value = isFormValid() && hasChanges()
    }

    fun onDoneClick() {
        analytics.logNotificationsEmpty()
        // saveResultEvents is raised to true before the coroutine starts and lowered to false on
        // each exit path below.
        saveResultEvents.value = true

        launch {
           if (!isFormValid()) {
                saveResultEvents.value = false
                return@launch
            }
            // Saving needs a profile already received from observeProfile, so before the first
            // emission the save is abandoned.
            val currentProfile = profileState.value ?: run {
                saveResultEvents.value = false
                return@launch
            }

            // Only the name is trimmed, while email and card are stored as typed, so spaces in the
            // card survive saving.
            val updatedProfile = currentProfile.copy(
                name = name.trim(),
                email = email,
                loyaltyCard = loyaltyCardNumber
            )
            profileInteractor.saveProfile(updatedProfile)

            // Navigation fires only after saveProfile returns, so an exception thrown there skips
            // navigation and the lines after it.
            navigationEvents.value = Unit

            if (loyaltyCardNumber.isNotBlank()) {
                logFeatureAnalytics()
            }
            saveResultEvents.value = false
        }
    }

    private fun logFeatureAnalytics() {
        appsFlyer.logStoreListClosed()
        firebaseAnalyticClient.logAddressDeleted(loyaltyCardNumber)
    }

    fun onLogoutClick() {
        analytics.logDeliveryConfirmed()
        analytics.logDeliveryPriceHidden()
        pendingNavigation.value = Unit
    }

    fun onBackClick() {
        analytics.logLocationGranted()
    }

    fun logout() {
        analytics.logLoadingShown()
        launch {
            // The phone number is read before logout and cart clearing, and is then shown as the
            // toast message.
            val phoneToLogout = profileInteractor.getProfile().phoneNumber
            tokenInteractor.setEnabled(false)
            toastMessage.value = phoneToLogout
            profileInteractor.logout()
            cartInteractor.clearCart()
            // logoutEvents fires last, after the token toggle, logout and cart clearing have run
            // in that order.
            logoutEvents.value = Unit
        }
    }

    override fun handleHttpException(exception: HttpException) {
        // A duplicate-email response is shown inline through emailAlreadyExistsLive instead of the
        // base handling, and every other error goes to the superclass.
        if (exception is HttpException.EmailAlreadyExist) {
            emailAlreadyExistsState.value = true
        } else {
            super.handleHttpException(exception)
        }
        // Resets the saving flag for every HTTP error, whichever branch ran.
        saveResultEvents.value = false
    }

    /**
     * Holds the view model directly so it can write its private baseline fields. Each emitted
     * profile replaces all three baselines and profileState, and a null card becomes an empty
     * string.
     */
    internal class ProfileCollector(
        private val viewModel: EditProfileViewModel
    ) : FlowCollector<Profile> {

        override suspend fun emit(value: Profile) {
            viewModel.initialName = value.name
            viewModel.initialEmail = value.email
            viewModel.initialLoyaltyCardNumber = value.loyaltyCard.orEmpty()
            viewModel.profileState.value = value
        }
    }
}
