package app.splash.model

import analytics.api.MapScreenEvents
import androidx.lifecycle.SavedStateHandle
import core.base.BaseViewModel
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import repository2.AppUpdateRepository
import repository2.ToggleRepository
import ru.sysavik.client.network.exception.HttpException

/**
 * The main-flow splash: checks for an app update, refreshes the toggles, then says the splash is
 * done; a failed load is retried from the network-error screen.
 */
class ModelDelegate(
    savedStateHandle: SavedStateHandle,
    private val toggleRepository: ToggleRepository,
    private val appUpdateRepository: AppUpdateRepository,
    private val analytics: MapScreenEvents,
) : BaseViewModel() {

    val onComplete = SingleLiveEvent<Unit>()
    val updateResult = SingleLiveEvent<HttpException.NeedUpdate.UpdateType>()

    init {
        analytics.logSplashShown()
        load()
    }

    fun retry() {
        analytics.logRetryClicked()
        load()
    }

    private fun load() {
        launch {
            val updateType = appUpdateRepository.checkForUpdates()
            if (updateType != HttpException.NeedUpdate.UpdateType.None) {
                updateResult.value = updateType
            }
            toggleRepository.refresh()
            analytics.logSplashDone()
            onComplete.value = Unit
        }
    }
}
