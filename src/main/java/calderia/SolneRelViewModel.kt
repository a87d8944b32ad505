/*
 * Holds the state of a profile form: it loads the saved profile once at creation, keeps three text
 * values in private fields, and republishes whether continue is allowed after each change. Both
 * the profile load and onEmailChanged feed updateContinueEnabled, which requires the phone field
 * to pass NameValidator and the email to pass EmailValidator. onContinueClick sends those values,
 * plus the "ARG_PHONE" argument from SavedStateHandle, to the repository, then fires a navigation
 * event and analytics. An EmailAlreadyExist HTTP error sets a flag that the next email edit
 * clears.
 */
package calderia

import analytics.api.AddressAnalytics
import analytics.api.MapScreenEvents
import analytics.api.StoreListAnalytics
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged
import app.checkout.LoyaltyProfile
import app.checkout.EmailValidator
import app.checkout.NameValidator
import app.checkout.normalizePhone
import callbacks.PhoneScreenCallbacks
import core.base.BaseViewModel
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import repository2.ProfileRepository
import ru.sysavik.client.network.exception.HttpException

class SolneRelViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val profileInteractor: ProfileRepository,
    private val analytics: MapScreenEvents,
    private val analyticsLoyaltyCard: PhoneScreenCallbacks,
    private val appsFlyer: StoreListAnalytics,
    private val firebaseAnalyticClient: AddressAnalytics
) : BaseViewModel() {

    private val profileData = MutableLiveData<LoyaltyProfile>()
    val profileLive: MutableLiveData<LoyaltyProfile> = profileData
    private val loading = MutableLiveData<Boolean>()
    private val navigationEvent = SingleLiveEvent<Unit?>()
    val navigationEventLive = navigationEvent
    private val continueEnabled = MutableLiveData<Boolean>()
    /**
     * distinctUntilChanged stops observers from being notified again when repeated edits compute
     * the same enabled state.
     */
    val continueEnabledLive: LiveData<Boolean> = continueEnabled.distinctUntilChanged()
    private val emailAlreadyExists = MutableLiveData<Boolean>()
    val emailAlreadyExistsLive: LiveData<Boolean> = emailAlreadyExists.distinctUntilChanged()
    private val emailError = MutableLiveData<Boolean>()


    private var phone = ""
    private var email = ""
    private var fullName = ""

    init {
        subscribeToProfileStatus()
    }

    private fun subscribeToProfileStatus() {
        launch {
            // A null result leaves the fields empty and continueEnabled unset until an email edit
            // recomputes it.
            profileInteractor.getSettings()?.let {
                profileData.value = it
                // phone takes the profile's name and fullName takes its birthDay; onContinueClick
                // sends them back as name and birthDate.
                phone = it.name ?: ""
                email = it.email ?: ""
                fullName = it.birthDay ?: ""
                updateContinueEnabled()
            }
        }
    }

    private fun sendAnalyticsEvents() {
        analytics.logAppStarted()
        appsFlyer.logStoreListOpened()
        firebaseAnalyticClient.logAddressOpened()
    }

    private fun updateContinueEnabled() {
        val newEnabledState = phone.isNotEmpty()
                && email.isNotEmpty()
                && NameValidator.isValidName(phone)
                && EmailValidator.isValidEmail(email)
        // This event is logged on every recomputation that comes out valid, so each valid email
        // edit logs it again.
        if (newEnabledState) {
            analytics.logCitiesCurtainDismiss()
        }
        continueEnabled.value = newEnabledState
    }

    fun onEmailFocusLost() {
        if (!EmailValidator.isValidEmail(email)) {
            analytics.logAppBackgrounded()
        }
    }

    fun onEvent(event: ViewEvent) {
        when (event) {
            is ViewEvent.ClickEvent.Click -> analyticsLoyaltyCard.trackScreen(event.title)
            ViewEvent.ClickEvent.RetryEvent -> analyticsLoyaltyCard.resetTimer()
            ViewEvent.CancelEvent -> analyticsLoyaltyCard.hideKeyboard()
            ViewEvent.CloseEvent -> analyticsLoyaltyCard.dismissLoading()
        }
    }

    fun updateEmailError() {
        emailError.value = !EmailValidator.isValidEmail(email)
    }

    override fun handleHttpException(exception: HttpException) {
        if (exception is HttpException.EmailAlreadyExist) {
            emailAlreadyExists.value = true
        } else {
            super.handleHttpException(exception)
        }
    }

    fun onContinueClick() {
        launch {
            try {
                analytics.logOnboardingNext()
                loading.value = true
                // This local shadows the phone field, which is reached through the qualified this
                // and sent as name.
                val phone = (savedStateHandle.get<String>("ARG_PHONE") ?: "")
                profileInteractor.updateProfile(
                    name = this@SolneRelViewModel.phone,
                    email = email,
                    phone = phone.normalizePhone(),
                    birthDate = fullName,
                )
                // This line is reached only if updateProfile returns without throwing; in either
                // case, the finally block clears loading.
                navigationEvent.value = null
                sendAnalyticsEvents()
            } finally {
                loading.value = false
            }
        }
    }

    fun onEmailChanged(email: String) {
        this.email = email
        updateEmailError()
        updateContinueEnabled()
        // Editing the email dismisses the already-exists state, and the flag is written only when
        // it is currently true.
        if (emailAlreadyExists.value == true) {
            emailAlreadyExists.value = false
        }
    }

    sealed class ViewEvent {
        object CancelEvent : ViewEvent()
        object CloseEvent : ViewEvent()
        sealed class ClickEvent : ViewEvent() {
            data class Click(val title: String) : ClickEvent()
            object RetryEvent : ClickEvent()
        }
    }
}
