/*
 * Runs an SMS-code entry screen. On creation it reads the phone from saved state, loads the last
 * dispatch time from the repository, and starts a one-second ticker that publishes the seconds
 * left and a resend flag. A four-character code triggers verification: success finishes the flow
 * and emits events, while failure reports an error, shows loading for two seconds and clears the
 * code. Resend publishes a captcha key; after the captcha is confirmed, a new code is sent, its
 * time stored and the timer restarted. A shared sending flag feeds progress and the timer state.
 */
package app.entersms

import analytics.api.AnalyticsErrorReporter
import analytics.api.MapScreenEvents
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.checkout.normalizePhone
import app.config.AppConfig
import callbacks.PhoneScreenCallbacks
import core.base.BaseViewModel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import picker.Selector
import repository2.BriveViaRepository
import ru.sysavik.client.entity.phone.BriveViaInfo

class EnterSmsCodeViewModel(
    savedStateHandle: SavedStateHandle,
    private val authInteractor: BriveViaRepository,
    private val configuration: AppConfig,
    private val analytics: MapScreenEvents,
    private val analyticsLoyaltyCard: PhoneScreenCallbacks,
    private val firebaseCrashlyticsClient: AnalyticsErrorReporter,
    private val featuresManager: Selector,
) : BaseViewModel() {

    /**
     * Ticker channel, replaced on each timer restart and cancelled in onCleared.
     */
    private var timerJob: ReceiveChannel<Unit>? = null
    /**
     * True while a send or verification request runs; each tick reads it to fill the second member
     * of the timer pair.
     */
    private var _isSending = false

    private val _loading = SingleLiveEvent<Boolean>()
    val loading: SingleLiveEvent<Boolean> get() = _loading

    private val _phone = SingleLiveEvent<String>()
    val phoneState: SingleLiveEvent<String> get() = _phone

    private val _canResend = MutableLiveData<Boolean>()
    val canResend: MutableLiveData<Boolean> get() = _canResend

    /**
     * First is the seconds left, which go below zero once the wait has passed; second is true when
     * no request is running.
     */
    private val _timerState = MutableLiveData<Pair<Long, Boolean>>()
    val timerState: MutableLiveData<Pair<Long, Boolean>> get() = _timerState

    private val _codeCleared = SingleLiveEvent<Unit?>()
    val codeCleared: SingleLiveEvent<Unit?> get() = _codeCleared

    private var lastSendTime = System.currentTimeMillis()
    private lateinit var phone: String

    private val _phoneEvent = MutableLiveData<String>()
    val phoneLiveData: MutableLiveData<String> get() = _phoneEvent

    private val _progress = MutableLiveData<Boolean>()
    val inProgress: MutableLiveData<Boolean> get() = _progress

    private val _urlEvent = MutableLiveData<String>()
    val captchaUrl: LiveData<String> get() = _urlEvent

    val mutableEvent = SingleLiveEvent<BriveViaInfo>()

    init {
        analytics.logSearchFilterReset()
        // A missing argument leaves an empty phone, which is still normalized and sent to the
        // repository.
        phone = savedStateHandle.get<String>("arg_phone") ?: ""
        _phoneEvent.value = phone
        updateSendAgainTimer()
    }

    private fun markSending() {
        this._isSending = true
    }

    private fun isSending() = this._isSending

    private fun resetProgress() {
        this._isSending = false
        _progress.value = false
    }

    private suspend fun clearSmsCodeWithDelayAndShowError() {
        firebaseCrashlyticsClient.reportErrorWithParams(
            Throwable("wrong_sms_code_entered"),
            listOf(Pair("wrong_sms_code_entered", "WL2"))
        )
        // Loading stays true for the two-second delay, then the code-cleared event fires and
        // loading turns false.
        _loading.value = true
        delay(2000)
        _codeCleared.value = null
        _loading.value = false
    }

    private fun updateSendAgainTimer() {
        launch {
            val secondsDifference = 60L

            val phoneInfo = authInteractor.getBriveViaInfo(phone.normalizePhone())
            // With no stored record the countdown starts from now, so a full 60 seconds. A code
            // sent 15 seconds ago gives 45 on the first tick.
            lastSendTime = phoneInfo?.dispatchTimeMills ?: System.currentTimeMillis()
            // The old ticker is cancelled first so that only one loop writes the timer state; the
            // zero initial delay emits the first value at once.
            timerJob?.cancel()
            timerJob = ticker(1000L, 0L)
            for (event in timerJob!!) {
                // Seconds left until a new code may be requested
                val time = secondsDifference - (System.currentTimeMillis() - lastSendTime) / 1_000
                _timerState.value = Pair(time, !isSending())

                // The flag is true while seconds remain and false from zero on; the ticker keeps
                // running, so the analytics call repeats every second after that.
                val timeIsOut = time > 0
                if (!timeIsOut) {
                    analytics.logContactsEmpty()
                }
                _canResend.value = timeIsOut

            }
        }
    }

    fun onCaptchaConfirmed(captchaCode: String) {
        launch {
            try {
                markSending()
                _progress.value = isSending()

                // A code is sent and the timer restarted only when this returns true; otherwise
                // only progress is reset.
                val isLimited = authInteractor.isPhoneLimited(phone.normalizePhone())
                if (isLimited) {
                    authInteractor.sendPhoneCode(phone.normalizePhone(), captchaCode)
                    authInteractor.updateBriveVia(
                        BriveViaInfo(
                            id = null,
                            phone = phone.normalizePhone(),
                            dispatchTimeMills = System.currentTimeMillis()
                        )
                    )

                    updateSendAgainTimer()
                    _canResend.value = true
                }
            } finally {
                // Runs on success or exception, so the sending flag and progress are always
                // cleared.
                resetProgress()
            }
        }
    }

    fun onCodeChanged(code: String) {
        launch {
            // Codes of any other length do nothing.
            if (code.length == 4) {
                try {
                    markSending()
                    _progress.value = isSending()

                    // Keeps only digits and plus signs, then caps the result at 12 characters,
                    // e.g. "+7 (912) 345-67-89" becomes "+79123456789".
                    val normalisedPhoneNumber = phone.replace("[^0-9+]".toRegex(), "")
                        .let { if (it.length > 11) it.take(12) else it }
                    authInteractor.verifyPhone(normalisedPhoneNumber, code)
                    analyticsLoyaltyCard.finishFlow()
                    _codeCleared.value = null
                    _phone.value = phone
                } catch (e: Exception) {
                    analytics.logMessageRead()
                    resetProgress()
                    clearSmsCodeWithDelayAndShowError()
                }
            } else return@launch
        }
    }

    fun onResendClicked() {
        analytics.logCitiesCurtainClear()
        val url = configuration.recaptchaKey
        _urlEvent.value = url
    }

    override fun onCleared() {
        // Stops the ticker so the loop ends with the view model.
        timerJob?.cancel()
        super.onCleared()
    }
}
