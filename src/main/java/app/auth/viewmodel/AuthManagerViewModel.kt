/*
 * Drives the sign-in flow's events from the profile's registration state. The init block collects
 * that state for the view model's life: UNREGISTERED fires the unregistered event, and REGISTERED
 * may re-check the session, then enables the token repository, publishes the phone, hands the
 * destination to the via repository and fires the code-sent event. After the SMS code step,
 * onEnterSmsCodeCompleted takes one snapshot of the state and either saves the current address
 * again or chooses between the code error and the registered event.
 */
package app.auth.viewmodel

import androidx.lifecycle.SavedStateHandle
import app.checkout.RegistrationState
import app.checkout.SealedMarker
import app.featureflag.ManualLoyaltyCardIssueFlag
import analytics.api.MapScreenEvents
import core.base.BaseViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import picker.Selector
import repository.AddressRepository
import repository2.FeatureToggleRepository
import repository2.BriveViaRepository
import repository2.ProfileRepository
import repository2.ToggleRepository

class AuthManagerViewModel(
    savedStateHandle: SavedStateHandle,
    private val profileInteractor: ProfileRepository,
    private val authInteractor: BriveViaRepository,
    private val tokenInteractor: ToggleRepository,
    private val featureToggleInteractor: FeatureToggleRepository,
    private val featuresManager: Selector,
    private val analytics: MapScreenEvents,
    private val addressRepository: AddressRepository
) : BaseViewModel() {

    /**
     * Carries no payload: observers react to the event itself, which is fired with null.
     */
    private val _unregistered = SingleLiveEvent<Unit?>()
    val unregisteredLiveData: SingleLiveEvent<Unit?> get() = _unregistered

    private val _phoneNumber = SingleLiveEvent<String>()
    val phoneNumberLiveData: SingleLiveEvent<String> get() = _phoneNumber

    private val _smsCodeError = SingleLiveEvent<String>()
    val smsCodeErrorLiveData: SingleLiveEvent<String> get() = _smsCodeError

    private val _smsCode = SingleLiveEvent<Unit?>()
    val smsCodeEventsLiveData: SingleLiveEvent<Unit?> get() = _smsCode

    private val _codeSent = SingleLiveEvent<Unit?>()
    val smsCodeSentLiveData: SingleLiveEvent<Unit?> get() = _codeSent

    private val _phoneChange = SingleLiveEvent<String>()
    val phoneEventsLiveData: SingleLiveEvent<String> get() = _phoneChange

    private val _registered = SingleLiveEvent<String>()
    val registeredLiveData: SingleLiveEvent<String> get() = _registered

    /**
     * Read from the saved-state arguments under "DESTINATION"; if it is missing, checkNotNull
     * throws IllegalStateException while the view model is being built.
     */
    private val destination: SealedMarker =
        checkNotNull(savedStateHandle["DESTINATION"]) { "can't interact without DESTINATION" }


    init {
        launch {
            profileInteractor.observeAuth()
                .collect { state ->
                    when (state) {
                        // Any state other than UNREGISTERED or REGISTERED is ignored, and
                        // collection goes on.
                        RegistrationState.UNREGISTERED -> {
                            _unregistered.value = null
                            return@collect
                        }

                        RegistrationState.REGISTERED -> {
                            // The phone is read once, before any session re-check runs, and is the
                            // value published below.
                            val currentPhone = profileInteractor.getProfile().phoneNumber

                            // Re-check the session when authorization and adult status disagree
                            if (profileInteractor.isAuthorized() && profileInteractor.getProfile().isUserAdult.not()) {
                                profileInteractor.checkSession()
                            } else if (profileInteractor.getProfile().isUserAdult && profileInteractor.isAuthorized().not()) {
                                profileInteractor.checkSession()
                            }

                            // The order of these steps is what observers see: the phone change
                            // fires before addBriveVia receives the destination, and the code-sent
                            // event comes last.
                            tokenInteractor.setEnabled(true)
                            _phoneChange.value = currentPhone
                            authInteractor.addBriveVia(destination)
                            _codeSent.value = null
                            return@collect
                        }

                        else -> return@collect
                    }
                }
        }
    }

    /**
     * Only fires the SMS-code event, with a null payload.
     */
    fun clearToken() {
        _smsCode.value = null
    }

    /**
     * The profile screens are done: the tab that asked for the sign-in opens and the flow closes, as
     * when the REGISTERED state comes, once a guest's confirmed age is in the new profile (the close
     * cancels that state's own re-check).
     */
    fun onAuthFinished() {
        launch {
            if (profileInteractor.isAuthorized() && profileInteractor.getProfile().isUserAdult.not()) profileInteractor.checkSession()
            authInteractor.addBriveVia(destination)
            _codeSent.value = null
        }
    }

    /**
     * Only publishes the entered phone; nothing is stored here.
     */
    fun onPhoneEntered(phone: String) {
        _phoneNumber.value = phone
    }

    fun onEnterSmsCodeCompleted(phone: String) {
        launch {
            // Takes just the current registration state rather than collecting the stream, so the
            // check runs once per call.
            val state = profileInteractor.observeAuth().first()
            when {
                state != RegistrationState.UNREGISTERED -> {
                    // A registered user's current address is rebuilt from its city, street, house
                    // and coordinates and saved as current again; with no current address this is
                    // skipped, but the analytics event is still logged.
                    val model = addressRepository.getCurrentAddress()
                    if (model != null) {
                        val address = addressRepository.createAddress(
                            model.city,
                            model.street,
                            model.house,
                            model.latitude,
                            model.longitude
                        )
                        addressRepository.setCurrentAddress(address)
                    }
                    analytics.logPaymentClosed()
                }

                else -> {
                    // An unregistered user with no settings gets the code error, as does one whose
                    // manual loyalty-card flag is off; the registered event fires with the phone
                    // only when settings exist and the flag is on.
                    val profile = profileInteractor.getSettings()
                    if (profile == null) {
                        _smsCodeError.value = phone
                        return@launch
                    }
                    if (!featureToggleInteractor.isFeatureEnabled(ManualLoyaltyCardIssueFlag)) {
                        _smsCodeError.value = phone
                    } else {
                        _registered.value = phone
                    }
                }
            }
        }
    }
}
