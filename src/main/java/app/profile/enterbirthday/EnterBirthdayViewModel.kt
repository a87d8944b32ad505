/*
 * Profile collection starts when the view model is built and feeds birthdayLiveData; the OK
 * button's title is passed on to analyticsLoyaltyCard.
 */
package app.profile.enterbirthday

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import callbacks.PhoneScreenCallbacks
import core.base.BaseViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import repository2.ProfileRepository

/**
 * The birthday dialog's state: the profile's birthday, or an empty string, to start the field with.
 */
class EnterBirthdayViewModel(
    savedStateHandle: SavedStateHandle,
    private val analyticsLoyaltyCard: PhoneScreenCallbacks,
    private val profileInteractor: ProfileRepository,
) : BaseViewModel() {

    private val birthdayLiveData = MutableLiveData<String>()
    val birthday: LiveData<String> = birthdayLiveData

    init {
        launch {
            // Setting LiveData.value is allowed only on the main thread, so this collection must
            // deliver there.
            profileInteractor.observeProfile().collect(
                NotNullMappingCollector(FlowCollector { birthdayLiveData.value = it })
            )
        }
    }

    fun onOkClicked(title: String) {
        analyticsLoyaltyCard.setPhone(title)
    }
}
