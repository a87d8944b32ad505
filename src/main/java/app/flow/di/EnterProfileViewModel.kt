/*
 * Drives a profile entry form in which name, email and birthday arrive through the on…Changed
 * methods, and each one rechecks whether Continue is enabled. Continue validates the email, saves
 * the profile with the phone taken from saved state, refreshes the current address and then fires
 * the close event. The email, name and birthday flags are true when the input fails its check. An
 * EmailAlreadyExist error sets emailExists, and the next email edit clears it.
 */
package app.flow.di

import analytics.api.AddressAnalytics
import analytics.api.MapScreenEvents
import analytics.api.StoreListAnalytics
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.checkout.AgeValidator
import app.checkout.EmailValidator
import app.checkout.NameValidator
import app.checkout.normalizePhone
import callbacks.PhoneScreenCallbacks
import core.base.BaseViewModel
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import repository.AddressRepository
import repository2.ProfileRepository
import ru.sysavik.client.network.exception.HttpException

class EnterProfileViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val profileInteractor: ProfileRepository,
    private val analytics: MapScreenEvents,
    private val analyticsLoyaltyCard: PhoneScreenCallbacks,
    private val appsFlyer: StoreListAnalytics,
    private val firebaseAnalyticClient: AddressAnalytics,
    private val addressRepository: AddressRepository
) : BaseViewModel() {

    private val mutableContinueEnabled = MutableLiveData<Boolean>()
    val continueEnabled: LiveData<Boolean> = mutableContinueEnabled

    private val mutableEmailExists = MutableLiveData<Boolean>()
    val emailExists: LiveData<Boolean> = mutableEmailExists

    private val mutableEmailValid = MutableLiveData<Boolean>()
    val emailValid: MutableLiveData<Boolean> = mutableEmailValid

    private val mutableNameValid = MutableLiveData<Boolean>()
    val nameValid: MutableLiveData<Boolean> = mutableNameValid

    private val mutableCloseEvent = SingleLiveEvent<Unit?>()
    val closeEvent: SingleLiveEvent<Unit?> = mutableCloseEvent

    private val mutableLoading = MutableLiveData<Boolean>()
    val isLoading: MutableLiveData<Boolean> = mutableLoading

    private val mutableNavigateEvent = SingleLiveEvent<Unit?>()
    val navigateEvent: SingleLiveEvent<Unit?> = mutableNavigateEvent

    private val mutableBirthdayValid = SingleLiveEvent<Boolean>()
    val birthdayValid: LiveData<Boolean> = mutableBirthdayValid

    /**
     * These start empty, so Continue stays disabled until the user fills every field.
     */
    private var name: String = ""
    private var email: String = ""
    var birthday: String = ""
        private set

    init {
        analytics.logLocationRequested()
        // Publishes the initial false Continue state before any input arrives.
        updateContinueEnabled()
    }

    /**
     * Computes the Continue flag from all three fields and logs an analytics event each time the
     * form is valid, so repeated edits of a valid form log repeatedly.
     */
    private fun updateContinueEnabled() {
        // A complete birthday is 10 characters (dd.MM.yyyy) and, without its dots, must pass the
        // digits-only check
        val valid = name.isNotEmpty() && email.isNotEmpty() && NameValidator.isValidName(name)
            && EmailValidator.isValidEmail(email) && birthday.length == 10
            && try {
                TextUtils.isDigitsOnly(birthday.replace(".", ""))
            } catch (e: Exception) {
                // Any exception from the digit check counts as invalid instead of escaping the
                // text-change handler.
                false
            }
        if (valid) {
            analytics.logCitiesCurtainDismiss()
        }
        mutableContinueEnabled.value = valid
    }

    fun updateEmailValid() {
        // The flag is inverted: emailValid is true when the email fails validation.
        mutableEmailValid.value = !EmailValidator.isValidEmail(email)
    }

    fun updateNameValid() {
        mutableNameValid.value = !NameValidator.isValidName(name)
    }

    private suspend fun refreshCurrentAddress() {
        // With no current address nothing is recreated; otherwise a new address is created from
        // the same fields and made current.
        val address = addressRepository.getCurrentAddress() ?: return
        val address1 = addressRepository.createAddress(
            address.city, address.street, address.house, address.latitude, address.longitude
        )
        addressRepository.setCurrentAddress(address1)
    }

    fun onBackPressed() {
        launch {
            try {
                profileInteractor.refreshProfile()
            } finally {
                // Set in finally so navigation happens even if the profile refresh throws.
                mutableNavigateEvent.value = null
            }
        }
    }

    fun onBirthdayChanged(birthday: String) {
        this.birthday = birthday
        // True only for a 10-character birthday that fails the adult check; e.g. a 9-character
        // partial entry gives false without calling isAdult.
        val isAdult = birthday.length == 10 && !with(AgeValidator) { birthday.isAdult() }
        if (isAdult) {
            analyticsLoyaltyCard.hideProgress()
        }
        mutableBirthdayValid.value = isAdult
        updateContinueEnabled()
    }

    fun onContinueClick(buttonTitle: String) {
        analyticsLoyaltyCard.showTitle(buttonTitle)
        updateEmailValid()
        // With an invalid email, only the error flag updates and nothing is sent.
        if (EmailValidator.isValidEmail(email)) {
            launch {
                try {
                    analytics.logOnboardingNext()
                    mutableLoading.value = true
                    // A missing arg_phone becomes an empty string before it is normalized.
                    val phone = savedStateHandle.get<String>("arg_phone").orEmpty().normalizePhone()
                    profileInteractor.updateProfile(name, email, phone, birthday)
                    refreshCurrentAddress()
                    // Close fires only after the profile update and the address refresh both
                    // return without throwing.
                    mutableCloseEvent.value = null
                    analytics.logAppStarted()
                    appsFlyer.logStoreListOpened()
                    firebaseAnalyticClient.logAddressOpened()
                } finally {
                    // Clears loading whether the save succeeds or throws.
                    mutableLoading.value = false
                }
            }
        }
    }

    fun onEmailChanged(email: String) {
        this.email = email
        updateEmailValid()
        updateContinueEnabled()
        // Editing the email drops any earlier already-exists error.
        if (mutableEmailExists.value == true) {
            mutableEmailExists.value = false
        }
    }

    fun onEmailInfoClick() {
        if (!EmailValidator.isValidEmail(email)) {
            analytics.logAppBackgrounded()
        }
    }

    fun onNameChanged(name: String) {
        this.name = name
        updateContinueEnabled()
    }

    fun onAnalyticsButtonClick(buttonTitle: String) {
        analyticsLoyaltyCard.openScreen(buttonTitle)
    }

    fun onScreenOpened() {
        analyticsLoyaltyCard.submitForm()
    }

    override fun handleHttpException(exception: HttpException) {
        // Already-exists errors show on the email field and start a timer; all other HTTP errors
        // go to the base handling.
        if (exception is HttpException.EmailAlreadyExist) {
            mutableEmailExists.value = true
            analyticsLoyaltyCard.startTimer()
        } else {
            super.handleHttpException(exception)
        }
    }
}
