/*
 * A view model that keeps private observable state: a list of orders, two separate loading flags,
 * and a one-shot page event delivered once to observers.
 */
package app.viewmodels.orders

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import core.base.BaseViewModel
import livedata.SingleLiveEvent
import repository2.ProfileRepository

class ProfileViewModel(savedStateHandle: SavedStateHandle, private val profileInteractor: ProfileRepository) : BaseViewModel() {

    private val ordersEvent = MutableLiveData<List<Any>>()

    private val progressData = MutableLiveData<Boolean>()

    private val progressNewOrdersData = MutableLiveData<Boolean>()

    private val pageEventLiveData = SingleLiveEvent<PageEvent>()
}
