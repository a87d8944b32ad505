/*
 * Backs a notification settings screen. On creation it logs an event, loads the profile and
 * publishes it through profile. Checkbox callbacks only log analytics, while onNotificationChecked
 * saves all three flags in one call.
 */
package app.viewmodel.chat

import analytics.api.MapScreenEvents
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.checkout.Profile
import core.base.BaseViewModel
import kotlinx.coroutines.launch
import repository2.ProfileRepository

class NotificationSettingsViewModel(
    savedStateHandle: SavedStateHandle,
    private val profileInteractor: ProfileRepository,
    private val analytics: MapScreenEvents,
) : BaseViewModel() {

    private val _profile = MutableLiveData<Profile>()
    val profile: LiveData<Profile> = _profile

    init {
        launch {
            analytics.logSortClosed()

            // If getProfile throws, _profile keeps no value and observers receive nothing.
            val currentProfile = profileInteractor.getProfile()
            _profile.value = currentProfile
        }
    }

    fun onEmailChecked(isChecked: Boolean) { analytics.logSearchFilterApplied(isChecked) }
    fun onSmsChecked(isChecked: Boolean) { analytics.logPaymentToggled(isChecked) }
    fun onPushChecked(isChecked: Boolean) { analytics.logAppNetworkChanged(isChecked) }

    fun trackScreenOpened() {
        analytics.logMapSearchCleared()
    }

    fun onNotificationChecked(
        isEmailChecked: Boolean,
        isSmsChecked: Boolean,
        isPushChecked: Boolean,
    ) {
        launch {
            // Named arguments keep each flag with its channel, although this call lists them in a
            // different order from the parameters.
            profileInteractor.updateNotificationSettings(sms = isSmsChecked, email = isEmailChecked, push = isPushChecked)
        }
    }
}
