/*
 * Handles startup work: when created, it logs an analytics event in its own coroutine and starts
 * loadData. loadData runs the update check and the feature toggle refresh in parallel child
 * coroutines, waits for both, then sends a single navigation event that carries null. The update
 * check also publishes the update type through updateState, so observers receive that result
 * before navigation fires.
 */
package app.di.factory

import analytics.api.MapScreenEvents
import androidx.lifecycle.SavedStateHandle
import app.checkout.RegistrationState
import core.base.BaseViewModel
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent
import repository2.AppUpdateRepository
import repository2.FeatureToggleRepository
import repository2.ProfileRepository
import repository2.ToggleRepository
import ru.sysavik.client.network.exception.HttpException

public class SplashResolverViewModel(
    savedStateHandle: SavedStateHandle,
    private val configInteractor: AppUpdateRepository,
    private val analytics: MapScreenEvents,
    private val featureTogglesInteractor: FeatureToggleRepository,
    private val tokenInteractor: ToggleRepository,
    private val profileInteractor: ProfileRepository,
) : BaseViewModel() {

    private val _navigation = SingleLiveEvent<Unit?>()
    public val navigation: SingleLiveEvent<Unit?> = _navigation

    private val _updateState = SingleLiveEvent<HttpException.NeedUpdate.UpdateType>()
    public val updateState: SingleLiveEvent<HttpException.NeedUpdate.UpdateType> = _updateState

    init {
        launch { analytics.logSettingsClosed() }
        loadData()
    }

    private suspend fun checkVersion() {
        val result = configInteractor.checkForUpdates()
        // The token is refreshed only when no hard update is required and the session is
        // UNREGISTERED; a Hard result skips the refresh whatever the session.
        if (result != HttpException.NeedUpdate.UpdateType.Hard && profileInteractor.getCurrentSession() == RegistrationState.UNREGISTERED) {
            tokenInteractor.refresh()
        }

        _updateState.setValue(result)
    }

    private suspend fun loadRemoteFeatureToggles() {
        featureTogglesInteractor.refreshFeatureToggles()

    }

    public fun loadData() {
        launch {
            listOf(
                launch { checkVersion() },
                launch { loadRemoteFeatureToggles() },
            ).joinAll()
            // Runs only after both children finish, so navigation never comes before the update
            // check or the toggle refresh.
            _navigation.setValue(null)
        }
    }
}
