package brivevia

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch
import ru.sysavik.client.entity.phone.BriveViaInfo
import core.base.BaseViewModel

class BriveViaViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel() {
  private val briveViaInfo: BriveViaInfo
  private val mutableLimit: MutableLiveData<Long>
  val limit: MutableLiveData<Long>
  private var timerChannel: ReceiveChannel<Unit>? = null

  init {
    // The screen cannot start without this saved-state entry, so a missing "limit_phone_info"
    // fails construction instead of showing an empty counter.
    briveViaInfo = savedStateHandle.get<BriveViaInfo>("limit_phone_info")
      ?: throw IllegalStateException("BriveViaInfo required")
    mutableLimit = MutableLiveData()
    limit = mutableLimit
    launch {
      // Ticks once a second and publishes the remaining value until it runs out
      val channel = ticker(1000L, 0L)
      timerChannel = channel
      // Seconds left of the minute since the last code was sent; with 3 left the values posted
      // are 3, 2, 1, 0, one per tick, and the loop stops after posting 0.
      var remaining: Long = 60 - (System.currentTimeMillis() - briveViaInfo.dispatchTimeMills) / 1_000
      for (tick in channel) {
        mutableLimit.postValue(remaining)
        if (remaining <= 0L) {
          channel.cancel()
          break
        }
        remaining--
      }
    }
  }

  override fun onCleared() {
    super.onCleared()
    // Stops the ticker if the view model is cleared before the countdown reaches zero.
    timerChannel?.cancel()
  }
}
