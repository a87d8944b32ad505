/*
 * Keeps the state of a phone-entry screen: the typed phone, a captcha token, and LiveData streams
 * for the UI. onPhoneChanged records each edit and sets the loading and button states.
 * onCaptchaConfirmed calls BriveViaRepository in a coroutine and takes one of three branches.
 * handleHttpException sends resend timeouts to the captcha prompt.
 */
package brivevia

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle

import app.checkout.isMobileNumber
import app.checkout.normalizePhone
import app.config.AppConfig

import analytics.api.MapScreenEvents

import core.base.BaseViewModel

import kotlinx.coroutines.launch

import livedata.SingleLiveEvent

import picker.Selector

import repository2.BriveViaRepository

import ru.sysavik.client.entity.phone.BriveViaInfo
import ru.sysavik.client.network.exception.HttpException

class EnterPhoneViewModel(
        savedStateHandle: SavedStateHandle,
        private val authInteractor: BriveViaRepository,
        private val configuration: AppConfig,
        private val analytics: MapScreenEvents,
        private val featuresManager: Selector
): BaseViewModel() {

    init {
        // Logs an analytics event once, when the view model is created.
        analytics.logDialogDismissed()
    }

    private val _phoneError = SingleLiveEvent<String>()
    val phoneError: SingleLiveEvent<String> = _phoneError

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: MutableLiveData<Boolean> = _isLoading

    private val _isButtonEnabled = MutableLiveData<Boolean>()
    val isButtonEnabled: MutableLiveData<Boolean> = _isButtonEnabled

    private val _captchaState = MutableLiveData<Boolean>()
    val captchaState: MutableLiveData<Boolean> = _captchaState

    private val _captchaRequired = SingleLiveEvent<BriveViaInfo>()
    val captchaRequired: SingleLiveEvent<BriveViaInfo> = _captchaRequired

    private val _limitWarning = SingleLiveEvent<String>()
    val limitWarning: LiveData<String> = _limitWarning

    /**
     * Holds the raw text from the last onPhoneChanged call; every repository call normalizes it
     * first.
     */
    private var phone = ""
    /**
     * Stores the phone for which a code was sent, so a later confirm for the same text skips the
     * repository.
     */
    private var captchaToken = ""

    override fun handleHttpException(exception: HttpException) {
        // A resend timeout never reaches the base handler. Instead, the stored BriveViaInfo for
        // the phone is fetched and posted to captchaRequired, and a null result posts nothing.
        if (exception is HttpException.TimeoutResendSms) {
            launch {
                authInteractor.getBriveViaInfo(phone.normalizePhone())?.let { limitInfo ->
                    _captchaRequired.value = limitInfo
                }
            }
            return
        }

        super.handleHttpException(exception)
    }

    fun updateSubmitEnabled() {
        _isButtonEnabled.value = phone.isMobileNumber().not()
    }

    fun onCaptchaConfirmed(captcha: String) {
        launch {
            try {
                // captchaState stays true while the calls run, and the finally block resets it
                // even when one of them throws.
                _captchaState.value = true
                if (authInteractor.isPhoneLimited(phone.normalizePhone())) {
                    authInteractor.sendPhoneCode(phone.normalizePhone(), captcha)
                    // The stored BriveViaInfo records the send time in epoch milliseconds.
                    authInteractor.updateBriveVia(BriveViaInfo(null, phone.normalizePhone(), System.currentTimeMillis()))
                    captchaToken = phone
                    _phoneError.value = phone
                } else if (phone == captchaToken) {
                    _phoneError.value = phone
                } else {
                    authInteractor.getBriveViaInfo(phone.normalizePhone())?.let { limitInfo ->
                        _captchaRequired.value = limitInfo
                    }
                }
            } finally {
                _captchaState.value = false
            }
        }
    }

    fun onResendClicked() {
        analytics.logAboutClosed()
        // Posts the configured recaptchaKey as the limit warning value.
        _limitWarning.value = configuration.recaptchaKey
    }

    fun onPhoneChanged(s: String) {
        phone = s
        val isButtonEnabled = s.isMobileNumber()
        if (isButtonEnabled)
            analytics.logSortOpened()
        _isLoading.value = isButtonEnabled
        // With exactly 11 characters after normalizePhone, the button state comes from
        // updateSubmitEnabled. With fewer it is turned off, and with more it keeps its last value.
        if (phone.normalizePhone().length == 11) {
            updateSubmitEnabled()
        }
        if (phone.normalizePhone().length < 11)
            _isButtonEnabled.value = false
    }
}
